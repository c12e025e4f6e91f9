// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class at {
    public static final at a = new at();
    public static final at b = new at();
    public static final at c = new at();
}
