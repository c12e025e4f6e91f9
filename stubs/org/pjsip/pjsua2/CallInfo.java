// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class CallInfo {
    final pjsip_inv_state state;
    final int lastStatusCode;
    final String lastReason;
    final String remoteUri;
    /**
     * Always empty here; pjsua2 lists the call's media.
     */
    final CallMediaInfoVector media = new CallMediaInfoVector();
    CallInfo(pjsip_inv_state state, int lastStatusCode, String lastReason, String remoteUri) {
        this.state = state; this.lastStatusCode = lastStatusCode; this.lastReason = lastReason; this.remoteUri = remoteUri;
    }
    public pjsip_inv_state getState() { return state; }
    public CallMediaInfoVector getMedia() { return media; }
    public int getLastStatusCode() { return lastStatusCode; }
    public String getLastReason() { return lastReason; }
    public String getRemoteUri() { return remoteUri; }
}
