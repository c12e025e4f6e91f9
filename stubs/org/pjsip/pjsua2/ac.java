// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ac {
    final o call;
    ac(o call) { this.call = call; }
}
