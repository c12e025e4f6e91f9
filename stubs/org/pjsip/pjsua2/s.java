// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class s {
    final SipTxOption txOption = new SipTxOption();
    final t setting = new t();
    as statusCode;
    public SipTxOption c() { return txOption; }
    public t b() { return setting; }
    public void a(as statusCode) { this.statusCode = statusCode; }
}
