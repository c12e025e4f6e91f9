/*
 * Lists the message categories, each carrying a type string that getFromSMSType matches exactly.
 */
package com.daltedex.fenritro.sms.datastruct;

public enum SMSType {
    NORMAL("NORMAL"),
    BALANCE("BALANCE"),
    EXPRESS("EXPRESS"),
    GROUP("GROUP"),
    TRAIN("TRAIN"),
    AIRPLANE("AIRPLANE"),
    CODE("CODE"),
    BANK("BANK"),
    HOTEL("HOTEL"),

    GUAHAO("GUAHAO"),
    WEIZHANG("WEIZHANG")
    ;

    private String type;

    SMSType(String type) {
        this.type = type;
    }

    public String getSMSType() {
        return type;
    }

    public void setSMSType(String smsType) {
        type = smsType;
    }

    /**
     * Uses exact, case-sensitive equality. "BANK" returns BANK, while "bank", null or empty input
     * returns null.
     */
    public static SMSType getFromSMSType(String smsType) {
        if (smsType != null && !smsType.isEmpty()) {
            SMSType[] smsTypes = SMSType.values();
            for (SMSType type : smsTypes) {
                if (type.getSMSType().equals(smsType)) {
                    return type;
                }
            }
        }
        return null;
    }
}
