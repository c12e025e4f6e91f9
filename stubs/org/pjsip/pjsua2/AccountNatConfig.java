// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AccountNatConfig {
    String turnServer = "";
    String turnUser;
    String turnPassword;
    String instanceId;
    String regId = "";
    public void a(long v) {}
    /**
     * STUN use is dropped here; pjsua2 keeps it.
     */
    public void setSipStunUse(pjsua_stun_use v) {}
    public void setMediaStunUse(pjsua_stun_use v) {}
    public void a(int v) {}
    public void b(int v) {}
    public void c(int v) {}
    public void a(boolean v) {}
    public void b(boolean v) {}
    public void setTurnServer(String turnServer) { this.turnServer = turnServer; }
    public String getTurnServer() { return turnServer; }
    public void setTurnUserName(String turnUser) { this.turnUser = turnUser; }
    public void setTurnPassword(String turnPassword) { this.turnPassword = turnPassword; }
    public void setSipOutboundInstanceId(String instanceId) { this.instanceId = instanceId; }
    public void setSipOutboundRegId(String regId) { this.regId = regId; }
    public String getSipOutboundRegId() { return regId; }
}
