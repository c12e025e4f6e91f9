// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class q {
    final java.util.List<r> list = new java.util.ArrayList<r>();
    public long b() { return list.size(); }
    public boolean c() { return list.isEmpty(); }
    public r a(int index) { return list.get(index); }
}
