/*
 * Names the traffic-violation platforms by Chinese name and finds one by substring. Null, empty or
 * unmatched text returns null.
 */
package com.daltedex.fenritro.sms.datastruct;

public enum SMSWeizhangPlatform {
    HAOBAI("号码百事通")
    ;

    private String platformName;

    SMSWeizhangPlatform(String name) { platformName = name; }

    public String getPlatformName() { return platformName; }

    public void setPlatformName(String name) { platformName = name; }

    /**
     * Any substring of "号码百事通", such as "百事通", returns HAOBAI.
     */
    public static SMSWeizhangPlatform getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            SMSWeizhangPlatform[] platforms = SMSWeizhangPlatform.values();
            for (SMSWeizhangPlatform platform: platforms) {
                if (platform.getPlatformName().contains(name)) {
                    return platform;
                }
            }
        }
        return null;
    }
}
