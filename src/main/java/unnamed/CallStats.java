package unnamed;

/** RTP counters of one call. */
public class CallStats {
    /**
     * Every counter is 0 until its setter is called.
     */
    private long txTotal, txDiscard, txReorder, txLoss, txDup;
    private long rxTotal, rxDiscard, rxReorder, rxLoss, rxDup;
    private long jbufAvgDelay, jbufMinDelay, jbufDevDelay, jbufMaxDelay, jbufLost, jbufDiscard, jbufEmpty;

    public void setTxTotal(long v) { txTotal = v; }
    public void setTxDiscard(long v) { txDiscard = v; }
    public void setTxReorder(long v) { txReorder = v; }
    public void setTxLoss(long v) { txLoss = v; }
    public void setTxDup(long v) { txDup = v; }
    public void setRxTotal(long v) { rxTotal = v; }
    public void setRxDiscard(long v) { rxDiscard = v; }
    public void setRxReorder(long v) { rxReorder = v; }
    public void setRxLoss(long v) { rxLoss = v; }
    public void setRxDup(long v) { rxDup = v; }
    public void setJbufAvgDelay(long v) { jbufAvgDelay = v; }
    public void setJbufMinDelay(long v) { jbufMinDelay = v; }
    public void setJbufDevDelay(long v) { jbufDevDelay = v; }
    public void setJbufMaxDelay(long v) { jbufMaxDelay = v; }
    public void setJbufLost(long v) { jbufLost = v; }
    public void setJbufDiscard(long v) { jbufDiscard = v; }
    public void setJbufEmpty(long v) { jbufEmpty = v; }

    /**
     * The short getters are aliases: getTxTol returns txTotal, getTxDis returns txDiscard, and
     * getTxRecorder returns txReorder; the Rx ones work the same way.
     */
    public long getTxTotal() { return txTotal; }
    public long getRxTotal() { return rxTotal; }
    public long getTxTol() { return txTotal; }
    public long getTxDis() { return txDiscard; }
    public long getTxDup() { return txDup; }
    public long getTxLoss() { return txLoss; }
    public long getTxRecorder() { return txReorder; }
    public long getRxTol() { return rxTotal; }
    public long getRxDis() { return rxDiscard; }
    public long getRxDup() { return rxDup; }
    public long getRxLoss() { return rxLoss; }
    public long getRxRecorder() { return rxReorder; }
}
