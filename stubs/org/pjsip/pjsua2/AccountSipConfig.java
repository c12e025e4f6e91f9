// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AccountSipConfig {
    final AuthCredInfoVector creds = new AuthCredInfoVector();
    StringVector routes = new StringVector();
    public AuthCredInfoVector getAuthCreds() { return creds; }
    public void setProxies(StringVector routes) { this.routes = routes; }
}
