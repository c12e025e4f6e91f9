package com.android.contacts;

import android.content.Context;

/**
 * Stand-in for the usage statistics service: nothing is collected or sent.
 */
class StatisticsHelper {
    private static Context context;

    static void init(Context context) {
        // Keeps the application context, so the static field holds no activity.
        StatisticsHelper.context = context.getApplicationContext();
    }
}
