// Stand-in for the native pjsua2 SIP library, not available here. This class keeps its shortened
// name: which pjsua2 class it stands for is unknown.
package org.pjsip.pjsua2;

public class w {
    public double getPacketLossRate() { return 0; }
    public long getNetDelayAvg() { return 0; }
    public long getNetDelayMin() { return 0; }
    public long getNetDelayMax() { return 0; }
    public long getPlayDelay() { return 0; }
}
