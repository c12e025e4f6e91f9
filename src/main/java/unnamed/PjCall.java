/*
 * Wraps a pjsua2 call, forwarding each state change to a PjsipCore reporter and controlling when
 * the native call is deleted. hangup reports media quality, resets the core and drops the
 * reporter. It then deletes the call at once, unless the invite state is still NULL. In that case
 * it parks the call in the shared pendingDeletes list with scheduledDelete set, and a later
 * onCallState that sees a non-NULL state finishes the deletion. collectCallStats separately copies
 * RTCP and jitter-buffer figures of the first media stream into a CallStats.
 */
package unnamed;

import java.util.ArrayList;

import junit.framework.Assert;

public class PjCall extends org.pjsip.pjsua2.Call {
    /**
     * Static and shared by every PjCall; its size is logged each time an outgoing call is created.
     */
    private static ArrayList pendingDeletes = new ArrayList();
    /**
     * Set at construction and cleared in hangup, so after hangup no further state changes reach
     * the core.
     */
    private PjsipCore reporter = null;
    /**
     * True only between a deferred hangup and the onCallState that performs the deletion.
     */
    private boolean scheduledDelete = false;
    private long lastReportTime = -1;
    private double averageDelay = 0;
    private long startTime = 0;
    private long endTime = 0;


    /**
     * The JUnit assertion throws if core is null, so an outgoing call always starts with a
     * reporter.
     */
    public PjCall(SipAccount2 sipAccount, PjsipCore core) {
        super(sipAccount);
        VoipLog.info("VOIPENGINE", "create an outgoing Call, mClosingCall=" +
                pendingDeletes.size());
        Assert.assertNotNull(core);
        reporter = core;
    }

    /**
     * Package-private constructor that binds an existing call id; unlike the public one it does
     * not check core.
     */
    PjCall(SipAccount2 sipAccount, PjsipCore core, int callId) {
        super(sipAccount, callId);
        reporter = core;
    }

    @Override
    public void onCallState() {
        if (reporter != null) {
            reporter.onCallState(this, getInfo());
        }
        if (scheduledDelete) {
            try {
                if (getInfo().getState() != org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_NULL) {
                    VoipLog.info("VOIPENGINE", "finally delete scheduled Call "
                            + getId());
                    // The flag and list entry are cleared before deleteCall, so if deleteCall
                    // throws, the deletion is not attempted again.
                    scheduledDelete = false;
                    pendingDeletes.remove(this);
                    deleteCall();
                }
            } catch (Exception e) {
                VoipLog.d("VOIPENGINE",
                        "exception in PjCall.onCallState. " + e.getMessage());
            }
        }
    }

    /**
     * Reads the stats of the first media entry and sends five events. It uses reporter without a
     * null check, and its only caller invokes it inside hangup's reporter != null branch. Any
     * exception is logged and swallowed.
     */
    private void reportCallQuality() {
        try {
            org.pjsip.pjsua2.CallInfo callInfo = getInfo();
            if (null != callInfo && null != callInfo.getMedia()
                    && callInfo.getMedia().size() > 0) {

                org.pjsip.pjsua2.w strcMediaStats = getPacketStat(callInfo.getMedia().get(
                        0).getIndex());

                if (null != strcMediaStats) {

                    reporter.sendFloatEvent("ACTION_PACKET_LOSS_RATE",
                            (float) strcMediaStats.getPacketLossRate());

                    reporter.sendLongEvent("ACTION_PACKET_NET_DELAY_MAX",
                                    strcMediaStats.getNetDelayMax());
                    reporter.sendLongEvent("ACTION_PACKET_NET_DELAY_AVG",
                                    strcMediaStats.getNetDelayAvg());
                    reporter.sendLongEvent("ACTION_PACKET_NET_DELAY_MIN",
                                    strcMediaStats.getNetDelayMin());

                    reporter.sendLongEvent("ACTION_PACKET_PLAY_DELAY",
                                    strcMediaStats.getPlayDelay());
                }

            } else {
                VoipLog.info("VOIPENGINE",
                        "reportEnvent finish , CallInfo or media do not exist ");
            }
        } catch (Exception e) {
            VoipLog.d("VOIPENGINE", "exception in PjCall.reportEnvent. "
                    + e.getMessage());
        }
    }

    public void hangup(){

        VoipLog.info("VOIPENGINE_HANGUP", "call close start");

        // Quality is reported and the core reset before reporter is nulled below. Each reset step
        // has its own try, so a failure in one does not skip the other.
        if(null != reporter){
            //报告通话质量
            reportCallQuality();
            try {
                reporter.clearExtraHeader();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                reporter.init();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        reporter = null;

        // A call whose id is -1 skips the state query and is deleted directly.
        if(getId() == -1){
            VoipLog.info("VOIPENGINE", "finally delete a Call");
            deleteCall();
        }else {
            try {
                // A call in state PJSIP_INV_STATE_NULL is parked in pendingDeletes and flagged
                // instead of deleted; the early return skips the removal below, so the static list
                // keeps it reachable.
                if (getInfo().getState() == org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_NULL) {
                    // defer deletion: keep the call in pendingDeletes
                    VoipLog.info("VOIPENGINE", "schedule delete Call: "
                            + getId());
                    scheduledDelete = true;
                    if (!pendingDeletes.contains(this))
                        pendingDeletes.add(this);
                    return;
                } else {
                    VoipLog.info("VOIPENGINE", "finally delete Call "
                            + getId());
                    deleteCall();
                }
            } catch (Exception e) {
                VoipLog.d("VOIPENGINE",
                        "exception in PjCall.delete. " + e.getMessage());
            }
        }
        // Reached after an immediate deletion or a caught exception, and removes any entry an
        // earlier deferred hangup left in the shared list.
        pendingDeletes.remove(this);
    }



    /**
     * Returns null when call info is missing, media reports isEmpty(), or any stats read throws;
     * callers must handle null.
     */
    public CallStats collectCallStats() {

        VoipLog.info("VOIPENGINE", "voipcallstat collectCallStat start");
        org.pjsip.pjsua2.CallInfo callInfo = null;
        try{
            callInfo = getInfo();
            // If getMedia() itself returns null, the NullPointerException is caught below and also
            // yields null.
            if (callInfo == null || callInfo.getMedia().isEmpty()) {
                VoipLog.info("VOIPENGINE", "voipcallstat collectCallStat ci or media is null");
                return null;
            }
        }catch(Exception e1){
            VoipLog.info("VOIPENGINE", "voipcallstat, getcallinfo exception "+e1.getMessage());
            return null;
        }

        // Only the first media entry is read. If any read below throws, the partly filled
        // CallStats is discarded and null is returned.
        CallStats callStats = new CallStats();
        try {
            org.pjsip.pjsua2.StreamStat callStat = getStreamStat(callInfo
                    .getMedia().get(0).getIndex());

            org.pjsip.pjsua2.RtcpStreamStat TxStats = callStat.getRtcp().getTxStat();

            callStats.setTxTotal(TxStats.getPkt());
            callStats.setTxDiscard(TxStats.getDiscard());
            callStats.setTxReorder(TxStats.getReorder());
            callStats.setTxLoss(TxStats.getLoss());
            callStats.setTxDup(TxStats.getDup());

            VoipLog.info("VOIPENGINE", "voipcallstat collectCallStat txTol"
                    + callStats.getTxTotal());

            org.pjsip.pjsua2.RtcpStreamStat RxStats = callStat.getRtcp().getRxStat();

            callStats.setRxTotal(RxStats.getPkt());
            callStats.setRxDiscard(RxStats.getDiscard());
            callStats.setRxReorder(RxStats.getReorder());
            callStats.setRxLoss(RxStats.getLoss());
            callStats.setRxDup(RxStats.getDup());


            VoipLog.info("VOIPENGINE", "voipcallstat collectCallStat rxTol"
                    + callStats.getRxTotal());

            // Jitter-buffer figures come from the same StreamStat as the RTCP transmit and receive
            // counters above.
            org.pjsip.pjsua2.JbufState sessionStat = callStat.getJbuf();

            callStats.setJbufAvgDelay(sessionStat.getAvgDelay());
            callStats.setJbufMinDelay(sessionStat.getMinDelay());
            callStats.setJbufDevDelay(sessionStat.getDevDelay());
            callStats.setJbufMaxDelay(sessionStat.getMaxDelay());
            callStats.setJbufLost(sessionStat.getLost());
            callStats.setJbufDiscard(sessionStat.getDiscard());
            callStats.setJbufEmpty(sessionStat.getEmpty());

        } catch (Exception e) {
            VoipLog.info("VOIPENGINE",
                    "voipcallstat getCallStat error:" + e.getMessage());
            callStats = null;
        }
        return callStats;
    }

    public boolean hangupStarted = false;
    private int callState = 2;
    /**
     * Every deletion path in this class, in onCallState and both branches of hangup, goes through
     * this method to delete the native call.
     */
    protected void deleteCall() {
        VoipLog.info("VOIPENGINE", "pjDelete");
        delete();
    }




}
