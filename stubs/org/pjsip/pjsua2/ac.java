// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ac {
    final Call call;
    ac(Call call) { this.call = call; }
}
