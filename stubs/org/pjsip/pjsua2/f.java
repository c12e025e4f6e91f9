// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class f {
    String registrarUri;
    long timeout;
    long retryInterval;
    aj headers = new aj();
    public void a(String registrarUri) { this.registrarUri = registrarUri; }
    public void a(long timeout) { this.timeout = timeout; }
    public void b(long retryInterval) { this.retryInterval = retryInterval; }
    public void a(aj headers) { this.headers = headers; }
    public aj b() { return headers; }
}
