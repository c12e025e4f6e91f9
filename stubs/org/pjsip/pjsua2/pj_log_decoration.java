// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class pj_log_decoration {
    public static final pj_log_decoration PJ_LOG_HAS_NEWLINE = new pj_log_decoration(8);
    public static final pj_log_decoration PJ_LOG_HAS_CR = new pj_log_decoration(16);
    private final int value;
    pj_log_decoration(int value) { this.value = value; }
    public int swigValue() { return value; }
}
