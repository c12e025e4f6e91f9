// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class au {
    public static final au a = new au();
    public static final au b = new au();
}
