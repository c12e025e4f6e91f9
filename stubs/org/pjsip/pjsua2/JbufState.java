// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class JbufState {
    /**
     * Always zero here; pjsua2 reports the jitter buffer's measured values.
     */
    public long getMinDelay() { return 0; }
    public long getMaxDelay() { return 0; }
    public long getAvgDelay() { return 0; }
    public long getDevDelay() { return 0; }
    public long getLost() { return 0; }
    public long getDiscard() { return 0; }
    public long getEmpty() { return 0; }
}
