/*
 * Names mobile operators by Chinese name and resolves text by substring. Unmatched or empty text
 * resolves to UNKNOWN instead of null.
 */
package com.daltedex.fenritro.sms.datastruct;

public enum SMSOperatorName {
    MOBILE("移动"),
    UNICOM("联通"),
    TELECOM("电信"),
    UNKNOWN("未知")
    ;

    private String smsShopName;

    SMSOperatorName(String name) {
        smsShopName = name;
    }

    public String getName() {
        return smsShopName;
    }

    public void setName(String smsShopName) {
        this.smsShopName = smsShopName;
    }

    /**
     * "移动" returns MOBILE. Because UNKNOWN's name "未知" is also searched, that text returns UNKNOWN
     * by a match rather than by the fallback.
     */
    public static SMSOperatorName getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            SMSOperatorName[] operatorNames = SMSOperatorName.values();
            for (SMSOperatorName operatorName : operatorNames) {
                if (operatorName.getName().contains(name)) {
                    return operatorName;
                }
            }
        }
        return SMSOperatorName.UNKNOWN;
    }
}
