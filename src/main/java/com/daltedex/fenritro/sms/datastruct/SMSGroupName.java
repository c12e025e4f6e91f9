/*
 * Names group-buying sites and resolves text to the first constant whose display name contains
 * that text. It returns null when there is no match.
 */
package com.daltedex.fenritro.sms.datastruct;

public enum SMSGroupName {
    BAIDUTAUNGOU("百度团购"),
    LASHOU("拉手网"),
    DIANPING("大众点评"),
    NUOMI("糯米网"),
    WOWOTUAN("窝窝团"),
    MEITUAN("美团"),
    QUNAER("去哪儿网"),
    JUHUASUAN("聚划算"),
    KUERLE("库尔勒团购"),
    TUAN800("团800"),
    SHUNFENG("顺丰")
    ;

    private String smsShopName;

    SMSGroupName(String name) {
        smsShopName = name;
    }

    public String getName() {
        return smsShopName;
    }

    public void setName(String smsShopName) {
        this.smsShopName = smsShopName;
    }

    /**
     * Searches in declaration order. "美团" returns MEITUAN, while "团" returns BAIDUTAUNGOU, the
     * first name containing it. Null or empty input returns null without searching.
     */
    public static SMSGroupName getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            SMSGroupName[] groupNames = SMSGroupName.values();
            for (SMSGroupName groupName : groupNames) {
                if (groupName.getName().contains(name)) {
                    return groupName;
                }
            }
        }
        return null;
    }
}
