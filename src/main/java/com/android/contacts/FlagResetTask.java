package com.android.contacts;

import java.util.TimerTask;

/**
 * Ends the debounce window of ContactUtils.scheduleOnce.
 */
class FlagResetTask extends TimerTask {
    /**
     * Runs on the Timer's thread; after it runs, the next scheduleOnce call is let through.
     */
    @Override
    public void run() {
        ContactUtils.scheduled = false;
    }
}
