// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class i {
    private final String name;
    private final String driver;
    private final long in;
    private final long out;
    public i(String name, String driver, long in, long out) {
        this.name = name; this.driver = driver; this.in = in; this.out = out;
    }
    public String b() { return name; }
    public String e() { return driver; }
    public long c() { return in; }
    public long d() { return out; }
}
