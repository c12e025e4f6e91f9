// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class pjsip_status_code {
    public static final pjsip_status_code PJSIP_SC_TRYING = new pjsip_status_code(100);
    public static final pjsip_status_code PJSIP_SC_RINGING = new pjsip_status_code(180);
    public static final pjsip_status_code PJSIP_SC_OK = new pjsip_status_code(200);
    final int code;
    pjsip_status_code(int code) { this.code = code; }
}
