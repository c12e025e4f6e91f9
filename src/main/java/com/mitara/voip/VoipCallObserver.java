/*
 * Callback that receives a VoipCall snapshot whenever a call changes.
 */
package com.mitara.voip;

import mitara.app.voipservice.VoipCall;

public interface VoipCallObserver {
    public void onCallChanged(VoipCall call);
}
