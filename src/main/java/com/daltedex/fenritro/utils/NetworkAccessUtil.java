package com.daltedex.fenritro.utils;

import com.daltedex.phoneservice.utils.PrefUtil;

public class NetworkAccessUtil {
    public static boolean enableNetworkAccessSwitch() {
        return PrefUtil.getKeyBoolean("ENABLE_NETWORK_ACCESS", false);
    }

    public static boolean enableNetworkAccess() {
        // Access is allowed unless the check is enabled and the switch is off. With neither key
        // set, access is allowed.
        return !PrefUtil.getKeyBoolean("ENABLE_NETWORKACCESS_CHECK", false) || enableNetworkAccessSwitch();
    }

    public static boolean isBackgroundTaskForceOpenSwitch() {
        return enableNetworkAccessSwitch();
    }

    /**
     * Gives the same answer as enableNetworkAccess.
     */
    public static boolean isBackgroundTaskForceOpen() {
        return enableNetworkAccess();
    }
}
