// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class m {
    final String scheme;
    final String realm;
    final String user;
    final int type;
    final String data;
    public m(String scheme, String realm, String user, int type, String data) {
        this.scheme = scheme; this.realm = realm; this.user = user; this.type = type; this.data = data;
    }
}
