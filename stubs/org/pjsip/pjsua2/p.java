// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class p {
    final ar state;
    final int lastStatusCode;
    final String lastReason;
    final String remoteUri;
    final q media = new q();
    p(ar state, int lastStatusCode, String lastReason, String remoteUri) {
        this.state = state; this.lastStatusCode = lastStatusCode; this.lastReason = lastReason; this.remoteUri = remoteUri;
    }
    public ar b() { return state; }
    public q c() { return media; }
    public int d() { return lastStatusCode; }
    public String a() { return lastReason; }
    public String e() { return remoteUri; }
}
