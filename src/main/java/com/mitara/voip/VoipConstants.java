/*
 * Shared voip constants; DEBUG is true only when the system property ro.debuggable reads 1.
 */
package com.mitara.voip;

import android.os.SystemProperties;

public class VoipConstants {

    public static final boolean DEBUG = (SystemProperties.getInt("ro.debuggable", 0) == 1);
    public static final String[] PLACEHOLDER_CODES = new String[]{"00000"};
}
