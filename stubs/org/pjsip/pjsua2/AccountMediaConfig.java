// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AccountMediaConfig {
    public void a(boolean v) {}
    public void b(boolean v) {}
}
