// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class c {
    final boolean registered;
    final int regStatus;
    c(boolean registered, int regStatus) { this.registered = registered; this.regStatus = regStatus; }
    public boolean b() { return registered; }
    public int a() { return regStatus; }
}
