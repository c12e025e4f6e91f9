// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ah {
    final int userData;
    public ah(int userData, boolean unused) { this.userData = userData; }
    public int a() { return userData; }
}
