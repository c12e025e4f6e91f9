// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class StringVector {
    final java.util.List<String> list = new java.util.ArrayList<String>();
    public void add(String route) { list.add(route); }
}
