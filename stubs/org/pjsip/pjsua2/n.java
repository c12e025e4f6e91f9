// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class n {
    String turnServer = "";
    String turnUser;
    String turnPassword;
    String instanceId;
    String regId = "";
    public void a(long v) {}
    public void a(au v) {}
    public void b(au v) {}
    public void a(int v) {}
    public void b(int v) {}
    public void c(int v) {}
    public void a(boolean v) {}
    public void b(boolean v) {}
    public void a(String turnServer) { this.turnServer = turnServer; }
    public String b() { return turnServer; }
    public void b(String turnUser) { this.turnUser = turnUser; }
    public void c(String turnPassword) { this.turnPassword = turnPassword; }
    public void d(String instanceId) { this.instanceId = instanceId; }
    public void e(String regId) { this.regId = regId; }
    public String c() { return regId; }
}
