// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ae {
    final java.util.List<m> creds = new java.util.ArrayList<m>();
    public void a(m cred) { creds.add(cred); }
}
