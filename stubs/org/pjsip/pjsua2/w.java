// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class w {
    public double getPacketLossRate() { return 0; }
    public long getNetDelayAvg() { return 0; }
    public long getNetDelayMin() { return 0; }
    public long getNetDelayMax() { return 0; }
    public long getPlayDelay() { return 0; }
}
