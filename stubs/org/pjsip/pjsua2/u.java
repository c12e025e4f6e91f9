// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class u {
    private final String id;
    u(String id) { this.id = id; }
    public String b() { return id; }
}
