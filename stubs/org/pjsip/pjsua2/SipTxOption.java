// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class SipTxOption {
    final SipHeaderVector headers = new SipHeaderVector();
    public SipHeaderVector getHeaders() { return headers; }
}
