package com.fenritro.voip;

import com.fenritro.voip.service.IVoipRemote;

/** Events of one call client (VoipService). */
public interface CallClientListener {
    /** The engine is bound; calls go through the given remote. */
    void onCallInitialized(IVoipRemote call);

    /**
     * Called for each call state change the engine reports, with the values passed through
     * unchanged.
     */
    void onCallStatusChanged(int status, String callId, String reason, int error, int registered);

    /** Media connected. */
    void onMediaConnected();
}
