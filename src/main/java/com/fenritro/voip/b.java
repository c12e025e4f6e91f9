package com.fenritro.voip;

import com.fenritro.voip.service.IVoipRemote;

/** Events of one call client (VoipService). */
public interface b {
    /** The engine is bound; calls go through the given remote. */
    void a(IVoipRemote call);

    void a(int status, String callId, String reason, int error, int registered);

    /** Media connected. */
    void a();
}
