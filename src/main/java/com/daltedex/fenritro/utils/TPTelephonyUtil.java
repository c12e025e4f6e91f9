package com.daltedex.fenritro.utils;

import android.content.Context;
import android.provider.Settings;

public class TPTelephonyUtil {
    private static final String CTA_SETTING = "cta_network_access";

    /** True when the device carries a CTA network-access setting and it could be read. */
    public static boolean getCTASetting(Context context) {
        try {
            // The value itself is ignored, so a stored 0 still gives true.
            Settings.System.getInt(context.getContentResolver(), CTA_SETTING);
            return true;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
