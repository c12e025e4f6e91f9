// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

/** Account: registers at the SIP server stand-in; incoming calls arrive through onIncomingCall. */
public class a_2 {
    b config;
    boolean registered;
    int regStatus;
    boolean deleted;

    public void a(b config, boolean makeDefault) {
        this.config = config;
        a(true);
    }

    public void a(b config) {
        this.config = config;
        a(true);
    }

    public void a(boolean renew) {
        if (renew) {
            regStatus = SipServer.register(this);
            registered = regStatus == 200;
        } else {
            SipServer.unregister(this);
            registered = false;
        }
    }

    public c e() {
        return new c(registered, regStatus);
    }

    public void d() {
        if (!deleted) {
            deleted = true;
            SipServer.unregister(this);
        }
    }

    public void onIncomingCall(int callId) {
    }

    String user() {
        return config.idUri;
    }

    String header(String name) {
        for (ai h : config.regConfig.headers.list) {
            if (h.name.equals(name)) {
                return h.value;
            }
        }
        return null;
    }
}
