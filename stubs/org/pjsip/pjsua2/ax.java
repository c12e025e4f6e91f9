// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ax {
    public ag b() { return new ag(); }
    public ag c() { return new ag(); }
}
