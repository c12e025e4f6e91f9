// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class aq {
    public static final aq h = new aq(8);
    public static final aq i = new aq(16);
    private final int value;
    aq(int value) { this.value = value; }
    public int a() { return value; }
}
