// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class pjsua_stun_use {
    public static final pjsua_stun_use PJSUA_STUN_USE_DEFAULT = new pjsua_stun_use();
    public static final pjsua_stun_use PJSUA_STUN_USE_DISABLED = new pjsua_stun_use();
}
