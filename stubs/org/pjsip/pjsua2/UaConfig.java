// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class UaConfig {
    String userAgent;
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public void setStunIgnoreFailure(boolean stunIgnoreFailure) {}
    public void setThreadCnt(long threadCnt) {}
}
