package com.android.contacts;

import android.app.Activity;

/**
 * Base of the app's screens; remembers that the blacklist changed so lists showing blacklist
 * marks reload.
 */
public class ContactsActivity extends Activity {
    /**
     * Starts false and lives only as long as this activity instance; whoever reloads after seeing
     * true has to set it back to false.
     */
    private boolean blacklistChanged;

    public void setBlacklistChanged(boolean changed) {
        blacklistChanged = changed;
    }

    public boolean isBlacklistChanged() {
        return blacklistChanged;
    }
}
