// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ak {
    String userAgent;
    public void a(String userAgent) { this.userAgent = userAgent; }
    public void a(boolean stunIgnoreFailure) {}
    public void a(long threadCnt) {}
}
