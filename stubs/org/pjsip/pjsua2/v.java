// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class v {
    final java.util.List<u> list = new java.util.ArrayList<u>();
    public long b() { return list.size(); }
    public u a(int index) { return list.get(index); }
}
