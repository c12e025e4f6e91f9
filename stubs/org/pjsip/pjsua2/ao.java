// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ao {
    public void a(boolean v) {}
    public void b(boolean v) {}
}
