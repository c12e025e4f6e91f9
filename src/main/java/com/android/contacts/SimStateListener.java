package com.android.contacts;

/**
 * Told when the SIM cards in the phone change.
 */
public interface SimStateListener {
    /**
     * Carries no details, so a listener has to look up whatever SIM state it needs.
     */
    void onSimStateChanged();
}
