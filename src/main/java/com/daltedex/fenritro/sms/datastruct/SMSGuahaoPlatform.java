/*
 * Lists appointment platforms by display name and finds one by substring. getFromName returns null
 * for null, empty or unmatched text.
 */
package com.daltedex.fenritro.sms.datastruct;

public enum SMSGuahaoPlatform {
    GUAHAOWANG("挂号网"), //guahao
    YIJIANKANG("翼健康") //yijiankang
    ;

    private String platformName;

    SMSGuahaoPlatform(String name) {
        platformName = name;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    /**
     * Returns the first platform whose name contains the input. "挂号" returns GUAHAOWANG, and "健康"
     * returns YIJIANKANG.
     */
    public static SMSGuahaoPlatform getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            SMSGuahaoPlatform[] platforms = SMSGuahaoPlatform.values();
            for (SMSGuahaoPlatform platform : platforms) {
                if (platform.getPlatformName().contains(name)) {
                    return platform;
                }
            }
        }
        return null;
    }
}
