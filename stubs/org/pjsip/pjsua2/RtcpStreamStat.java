// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class RtcpStreamStat {
    /**
     * Always zero here; pjsua2 reports the stream's counted packets.
     */
    public long getPkt() { return 0; }
    public long getDiscard() { return 0; }
    public long getLoss() { return 0; }
    public long getDup() { return 0; }
    public long getReorder() { return 0; }
}
