package com.android.contacts;

/**
 * Start-up work on the init thread: the launcher's missed-call badge.
 */
class AppStartup {
    static void start() {
        // Holds no state; every call goes straight to ContactUtils.
        ContactUtils.updateMissedCallBadge();
    }
}
