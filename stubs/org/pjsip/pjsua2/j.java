// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class j {
    final java.util.List<i> list = new java.util.ArrayList<i>();
    public long b() { return list.size(); }
    public i a(int index) { return list.get(index); }
}
