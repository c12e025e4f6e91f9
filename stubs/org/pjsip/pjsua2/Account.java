// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

/** Account: registers at the SIP server stand-in; incoming calls arrive through onIncomingCall. */
public class Account {
    AccountConfig config;
    boolean registered;
    int regStatus;
    boolean deleted;

    public void create(AccountConfig config, boolean makeDefault) {
        this.config = config;
        setRegistration(true);
    }

    public void modify(AccountConfig config) {
        this.config = config;
        setRegistration(true);
    }

    public void setRegistration(boolean renew) {
        if (renew) {
            // Registers at once here; pjsua2 completes it later, through onRegState.
            regStatus = SipServer.register(this);
            registered = regStatus == 200;
        } else {
            SipServer.unregister(this);
            registered = false;
        }
    }

    public AccountInfo getInfo() {
        return new AccountInfo(registered, regStatus);
    }

    public void delete() {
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
        for (SipHeader h : config.regConfig.headers.list) {
            if (h.name.equals(name)) {
                return h.value;
            }
        }
        return null;
    }
}
