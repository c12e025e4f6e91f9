// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ap {
    final aj headers = new aj();
    public aj b() { return headers; }
}
