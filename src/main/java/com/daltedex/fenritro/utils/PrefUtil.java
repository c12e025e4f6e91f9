package com.daltedex.fenritro.utils;

import com.daltedex.fenritro.communication.ICoreLoader;

public class PrefUtil {
    /**
     * Without a loader, reads give false, -1, -1 or null, and writes are dropped.
     */
    private static ICoreLoader sLoader;

    public static void initialize(ICoreLoader loader) {
        sLoader = loader;
    }

    public static void deinitialize() {
        sLoader = null;
    }

    public static boolean isInitialized() {
        return sLoader != null;
    }

    public static boolean getKeyBoolean(String key) {
        return sLoader != null && sLoader.getKeyBoolean(key);
    }

    public static int getKeyInt(String key) {
        // A stored -1 cannot be told apart from a missing loader.
        return sLoader == null ? -1 : sLoader.getKeyInt(key);
    }

    public static long getKeyLong(String key) {
        return sLoader == null ? -1 : sLoader.getKeyLong(key);
    }

    public static String getKeyString(String key) {
        return sLoader == null ? null : sLoader.getKeyString(key);
    }

    public static String getKeyString(String key, String defValue) {
        String value = getKeyString(key);
        // defValue is used only for null; a stored empty string is returned as it is.
        return value == null ? defValue : value;
    }

    public static String getKeyCookie() {
        return sLoader == null ? null : sLoader.getKeyCookie();
    }

    public static String getKeyToken() {
        String cookie = getKeyCookie();
        if (cookie == null) {
            return null;
        }
        // The token runs from after "auth_token=" to the next ";" or the end. "a=1;
        // auth_token=xyz; b=2" gives "xyz".
        int index = cookie.indexOf("auth_token=");
        if (index < 0) {
            return null;
        }
        index += "auth_token=".length();
        int end = cookie.indexOf(';', index);
        return cookie.substring(index, end < 0 ? cookie.length() : end);
    }

    public static void setKey(String key, String value) {
        if (sLoader != null) sLoader.setKey(key, value);
    }

    public static void setKey(String key, long value) {
        if (sLoader != null) sLoader.setKey(key, value);
    }

    public static void setKey(String key, int value) {
        if (sLoader != null) sLoader.setKey(key, value);
    }

    public static void setKey(String key, boolean value) {
        if (sLoader != null) sLoader.setKey(key, value);
    }
}
