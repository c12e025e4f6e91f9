// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class y {
    private aa logConfig = new aa();
    private ak uaConfig = new ak();
    private ad mediaConfig = new ad();
    public aa c() { return logConfig; }
    public ak b() { return uaConfig; }
    public ad d() { return mediaConfig; }
    public void a() {
        logConfig = null;
    }
}
