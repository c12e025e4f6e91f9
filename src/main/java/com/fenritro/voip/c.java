package com.fenritro.voip;

/** Events of the engine that belong to no call client. */
public interface c {
    /** A call from number is ringing. */
    void a(String number);
}
