// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class StreamStat {
    public RtcpStat getRtcp() { return new RtcpStat(); }
    public JbufState getJbuf() { return new JbufState(); }
}
