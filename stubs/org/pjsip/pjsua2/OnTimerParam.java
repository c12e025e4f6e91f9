// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class OnTimerParam {
    final int userData;
    public OnTimerParam(int userData, boolean unused) { this.userData = userData; }
    public int getUserData() { return userData; }
}
