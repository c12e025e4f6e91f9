package com.daltedex.phoneservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PrefUtil {
    private static final String PREF_NAME = "core_pref";

    private static SharedPreferences sPref;
    private static final HashMap<String, Object> sDefaultValues = new HashMap<String, Object>();

    public static void initialize(Context context) {
        sPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void deinitialize() {
        sPref = null;
    }

    public static boolean isInitialized() {
        return sPref != null;
    }

    public static boolean isMultiProcess() {
        return getKeyBoolean("ENABLE_MULTIPROCESS", false);
    }

    public static boolean containsKey(String key) {
        return sPref != null && sPref.contains(key);
    }

    public static void deleteKey(String key) {
        if (sPref != null) {
            sPref.edit().remove(key).commit();
        }
    }

    public static Object getDefaultValue(String key) {
        return sDefaultValues.get(key);
    }

    public static void setDefaultValue(String key, Object value) {
        sDefaultValues.put(key, value);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return sPref == null ? defValue : sPref.getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return sPref == null ? defValue : sPref.getInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return sPref == null ? defValue : sPref.getLong(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return sPref == null ? defValue : sPref.getString(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        if (sPref != null) sPref.edit().putBoolean(key, value).commit();
    }

    public static void setKey(String key, int value) {
        if (sPref != null) sPref.edit().putInt(key, value).commit();
    }

    public static void setKey(String key, long value) {
        if (sPref != null) sPref.edit().putLong(key, value).commit();
    }

    public static void setKey(String key, String value) {
        if (sPref != null) sPref.edit().putString(key, value).commit();
    }
}
