package com.daltedex.fenritro.utils.debug;

import android.content.Context;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;

/**
 * Reads and writes any preference key of this package's PrefUtil by its name.
 */
public class TestAPI {
    private static final String TAG = "TestAPI";

    public static void test(Context context, String dataPath, String param, ICoreLoader loader) {
        // Only logs the param and data path at error level.
        TLog.e(TAG, "test " + param + " " + dataPath);
    }

    public static boolean testGetBoolean(String key) {
        return PrefUtil.getKeyBoolean(key);
    }

    public static int testGetInt(String key) {
        return PrefUtil.getKeyInt(key);
    }

    public static String testGetString(String key) {
        return PrefUtil.getKeyString(key);
    }

    public static void testSetBoolean(String key, boolean value) {
        PrefUtil.setKey(key, value);
    }

    public static void testSetInt(String key, int value) {
        PrefUtil.setKey(key, value);
    }

    public static void testSetString(String key, String value) {
        PrefUtil.setKey(key, value);
    }
}
