// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

/** Call: its far end is the SIP server stand-in, which moves it through the call states. */
public class Call {
    final Account account;
    final AudioMedia media = new AudioMedia();
    int id = -1;
    pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    int lastStatusCode;
    String lastReason = "";
    String remoteUri;
    boolean incoming;
    boolean deleted;

    public Call(Account account) {
        this.account = account;
    }

    public Call(Account account, int callId) {
        this.account = account;
        this.id = callId;
        SipServer.attach(this);
    }

    public void makeCall(String dstUri, CallOpParam prm) {
        // pjsua2 lets an unregistered account call too; this stub throws instead.
        if (account.deleted || !account.registered) {
            throw new IllegalStateException("account not registered");
        }
        remoteUri = dstUri;
        SipServer.invite(this, dstUri);
    }

    /** Answers a ringing incoming call with the code in prm; on any other call it is a plain UPDATE. */
    public void sendUpdate(CallOpParam prm) {
        if (incoming && state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED && prm.statusCode != null) {
            SipServer.answered(this, prm.statusCode.code);
        }
    }

    public CallInfo getInfo() {
        return new CallInfo(state, lastStatusCode, lastReason, remoteUri);
    }

    public int getId() {
        return id;
    }

    public Media getCall(long index) {
        return new Media(this);
    }

    public StreamStat getStreamStat(long mediaIndex) {
        return new StreamStat();
    }

    public w getPacketStat(long mediaIndex) {
        return new w();
    }

    public void delete() {
        if (!deleted) {
            deleted = true;
            SipServer.hangupFromLocal(this);
        }
    }

    public void onCallState() {
    }

    void setState(pjsip_inv_state newState, int code, String reason) {
        state = newState;
        lastStatusCode = code;
        lastReason = reason;
        if (!deleted) {
            onCallState();
        }
    }
}
