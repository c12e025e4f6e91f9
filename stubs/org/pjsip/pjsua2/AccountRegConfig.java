// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AccountRegConfig {
    String registrarUri;
    long timeout;
    long retryInterval;
    SipHeaderVector headers = new SipHeaderVector();
    public void setRegistrarUri(String registrarUri) { this.registrarUri = registrarUri; }
    public void setTimeoutSec(long timeout) { this.timeout = timeout; }
    public void setRetryIntervalSec(long retryInterval) { this.retryInterval = retryInterval; }
    public void setHeaders(SipHeaderVector headers) { this.headers = headers; }
    public SipHeaderVector getHeaders() { return headers; }
}
