// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class pjsip_inv_state {
    public static final pjsip_inv_state PJSIP_INV_STATE_NULL = new pjsip_inv_state("NULL");
    public static final pjsip_inv_state PJSIP_INV_STATE_CALLING = new pjsip_inv_state("CALLING");
    public static final pjsip_inv_state PJSIP_INV_STATE_INCOMING = new pjsip_inv_state("INCOMING");
    public static final pjsip_inv_state PJSIP_INV_STATE_EARLY = new pjsip_inv_state("EARLY");
    public static final pjsip_inv_state PJSIP_INV_STATE_CONNECTING = new pjsip_inv_state("CONNECTING");
    public static final pjsip_inv_state PJSIP_INV_STATE_CONFIRMED = new pjsip_inv_state("CONFIRMED");
    public static final pjsip_inv_state PJSIP_INV_STATE_DISCONNECTED = new pjsip_inv_state("DISCONNECTED");
    private final String name;
    pjsip_inv_state(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
