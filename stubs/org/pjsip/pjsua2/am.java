// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class am {
    final java.util.List<String> list = new java.util.ArrayList<String>();
    public void a(String route) { list.add(route); }
}
