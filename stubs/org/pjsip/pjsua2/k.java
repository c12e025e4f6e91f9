// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class k {
    final java.util.List<l> headers = new java.util.ArrayList<l>();
    public static k a(ac call) { return call.call.media; }
    public void b(l header) { headers.add(header); }
    public void c(l header) { headers.remove(header); }
}
