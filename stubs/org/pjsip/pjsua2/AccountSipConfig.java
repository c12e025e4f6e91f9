// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AccountSipConfig {
    final ae creds = new ae();
    am routes = new am();
    public ae getAuthCreds() { return creds; }
    public void setProxies(am routes) { this.routes = routes; }
}
