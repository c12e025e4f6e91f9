// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class pjsip_transport_type_e {
    public static final pjsip_transport_type_e PJSIP_TRANSPORT_UNSPECIFIED = new pjsip_transport_type_e();
    public static final pjsip_transport_type_e PJSIP_TRANSPORT_UDP = new pjsip_transport_type_e();
    public static final pjsip_transport_type_e PJSIP_TRANSPORT_TCP = new pjsip_transport_type_e();
}
