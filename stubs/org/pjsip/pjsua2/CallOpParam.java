// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class CallOpParam {
    final SipTxOption txOption = new SipTxOption();
    final CallSetting setting = new CallSetting();
    pjsip_status_code statusCode;
    public SipTxOption getTxOption() { return txOption; }
    public CallSetting getOpt() { return setting; }
    public void setStatusCode(pjsip_status_code statusCode) { this.statusCode = statusCode; }
}
