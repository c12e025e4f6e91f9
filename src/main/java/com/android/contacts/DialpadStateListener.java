package com.android.contacts;

/**
 * Told when the SIM the dialpad calls through has to be shown again.
 */
public interface DialpadStateListener {
    /**
     * Called when the dialpad has to redraw which SIM it calls through.
     */
    void onSimSwitchChanged();
}
