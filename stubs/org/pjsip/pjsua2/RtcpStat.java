// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class RtcpStat {
    public RtcpStreamStat getTxStat() { return new RtcpStreamStat(); }
    public RtcpStreamStat getRxStat() { return new RtcpStreamStat(); }
}
