package com.fenritro.voip;

/** Events of the engine that belong to no call client. */
public interface IncomingCallListener {
    /** A call from number is ringing. */
    void onIncomingCall(String number);
}
