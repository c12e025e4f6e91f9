// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AuthCredInfoVector {
    final java.util.List<AuthCredInfo> creds = new java.util.ArrayList<AuthCredInfo>();
    public void add(AuthCredInfo cred) { creds.add(cred); }
}
