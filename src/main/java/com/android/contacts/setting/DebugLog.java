package com.android.contacts.setting;

import android.util.Log;

/**
 * Debug logging of the settings screens.
 */
final class DebugLog {
    private static final String TAG = "ContactsSetting";

    /**
     * All messages are logged at info level under the tag "ContactsSetting".
     */
    static void i(String msg) {
        Log.i(TAG, msg);
    }
}
