// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class aj {
    final java.util.List<ai> list = new java.util.ArrayList<ai>();
    public void a(ai header) { list.add(header); }
    public long b() { return list.size(); }
    public ai a(int index) { return list.get(index); }
}
