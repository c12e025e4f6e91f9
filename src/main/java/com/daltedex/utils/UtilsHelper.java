package com.daltedex.utils;

import android.content.Context;

import com.daltedex.utils.debug.TLog;

public class UtilsHelper {
    private static Context sContext;
    private static AbsUtilsAssist sAssist;

    public static void initialize(Context context, AbsUtilsAssist assist) {
        // Keeps the application context, so an activity passed in is not held.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAssist = assist;
        TLog.DBG = assist.isDebugMode();
    }

    public static void deinitialize() {
        // The context stays set, so getContext still works afterwards.
        sAssist = null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static AbsUtilsAssist getAssist() {
        return sAssist;
    }
}
