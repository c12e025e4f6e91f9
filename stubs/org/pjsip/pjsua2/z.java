// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class z {
    public long b() { return 0; }
    public long c() { return 0; }
    public long d() { return 0; }
    public long e() { return 0; }
    public long f() { return 0; }
    public long g() { return 0; }
    public long h() { return 0; }
}
