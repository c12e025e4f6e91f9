package com.mitara.voip;

/** Engine events for the service: ringing calls go to the call manager. */
class VoipServiceCallback implements com.fenritro.voip.IncomingCallListener {
    private final VoipService service;

    VoipServiceCallback(VoipService service) {
        this.service = service;
    }

    @Override
    public void onIncomingCall(String number) {
        // Runs when VoipClient's receiver sees a ringing call; the manager creates the incoming
        // session.
        service.callManager.onIncomingCall(number);
    }
}
