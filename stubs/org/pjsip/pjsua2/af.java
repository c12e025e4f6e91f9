// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class af {
    final ae creds = new ae();
    am routes = new am();
    public ae b() { return creds; }
    public void a(am routes) { this.routes = routes; }
}
