// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

/** Call: its far end is the SIP server stand-in, which moves it through the call states. */
public class o {
    final Account account;
    final k media = new k();
    int id = -1;
    ar state = ar.a;
    int lastStatusCode;
    String lastReason = "";
    String remoteUri;
    boolean incoming;
    boolean deleted;

    public o(Account account) {
        this.account = account;
    }

    public o(Account account, int callId) {
        this.account = account;
        this.id = callId;
        SipServer.attach(this);
    }

    public void makeCall(String dstUri, s prm) {
        if (account.deleted || !account.registered) {
            throw new IllegalStateException("account not registered");
        }
        remoteUri = dstUri;
        SipServer.invite(this, dstUri);
    }

    /** Answers a ringing incoming call with the code in prm; on any other call it is a plain UPDATE. */
    public void sendUpdate(s prm) {
        if (incoming && state != ar.f && state != ar.g && prm.statusCode != null) {
            SipServer.answered(this, prm.statusCode.code);
        }
    }

    public p e() {
        return new p(state, lastStatusCode, lastReason, remoteUri);
    }

    public int f() {
        return id;
    }

    public ac getCall(long index) {
        return new ac(this);
    }

    public al b(long mediaIndex) {
        return new al();
    }

    public w c(long mediaIndex) {
        return new w();
    }

    public void d() {
        if (!deleted) {
            deleted = true;
            SipServer.hangupFromLocal(this);
        }
    }

    public void onCallState() {
    }

    void setState(ar newState, int code, String reason) {
        state = newState;
        lastStatusCode = code;
        lastReason = reason;
        if (!deleted) {
            onCallState();
        }
    }
}
