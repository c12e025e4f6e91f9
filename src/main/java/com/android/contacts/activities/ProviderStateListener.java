package com.android.contacts.activities;

/**
 * Told when the contacts provider becomes ready (or busy) again.
 */
public interface ProviderStateListener {
    void onProviderStatusChanged(boolean ready, boolean reload);
}
