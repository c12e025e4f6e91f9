// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AuthCredInfo {
    final String scheme;
    final String realm;
    final String user;
    final int type;
    final String data;
    public AuthCredInfo(String scheme, String realm, String user, int type, String data) {
        this.scheme = scheme; this.realm = realm; this.user = user; this.type = type; this.data = data;
    }
}
