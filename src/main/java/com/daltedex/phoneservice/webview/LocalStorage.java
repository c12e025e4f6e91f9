package com.daltedex.phoneservice.webview;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.phoneservice.PhoneService;

/** The web pages' local storage, kept across runs. */
public class LocalStorage {
    private static final String PREF_NAME = "phone_service_local_storage";

    private static LocalStorage sInst;

    private final SharedPreferences mPref;

    private LocalStorage(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize() {
        sInst = new LocalStorage(PhoneService.getContext());
    }

    public static void deinitialize() {
        sInst = null;
    }

    public static boolean isInitialized() {
        return sInst != null;
    }

    public static LocalStorage getInst() {
        return sInst;
    }

    public void put(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return mPref.getString(key, "");
    }

    /** A missing value reads as "0" for the numeric and "false" for the boolean types. */
    public String get(String key, String type) {
        String value = mPref.getString(key, null);
        if (value != null) {
            return value;
        }
        if ("int".equals(type) || "long".equals(type) || "double".equals(type)) {
            return "0";
        }
        return "boolean".equals(type) ? "false" : "";
    }

    public void remove(String key) {
        mPref.edit().remove(key).apply();
    }
}
