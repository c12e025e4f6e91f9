package com.daltedex.fenritro.utils;

import android.content.Context;

import java.util.Map;

/** Analytics hooks; the analytics service is not part of this build, so events are dropped. */
public class UmengDataCollect {
    /**
     * Every hook here has an empty body, so any context, event or map, null included, is accepted
     * and nothing happens.
     */
    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, Map<String, ?> data) {
    }

    public static void onResume(Context context, String channel) {
    }

    public static void onPause(Context context) {
    }
}
