// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class r {
    final long index;
    r(long index) { this.index = index; }
    public long b() { return index; }
}
