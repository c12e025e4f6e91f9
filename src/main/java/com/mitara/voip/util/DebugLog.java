package com.mitara.voip.util;

import android.util.Log;

public class DebugLog {
    /**
     * Writes at debug level through Log.d; tag and message are passed on unchanged.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
