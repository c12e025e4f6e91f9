// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class as {
    public static final as a = new as(100);
    public static final as b = new as(180);
    public static final as f = new as(200);
    final int code;
    as(int code) { this.code = code; }
}
