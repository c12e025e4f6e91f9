package unnamed;

import android.content.Context;
import android.os.Build;

/** Record of one call, sent as JSON by PjsipCore.sendCallStatInfo. */
public class CallStat {
    private String callId = "";
    private int callType;
    private final StringBuilder infoFlow = new StringBuilder();
    private final StringBuilder statusFlow = new StringBuilder();
    private final StringBuilder callNotes = new StringBuilder();
    private String caller = "";
    private String callee = "";
    private String finalBev = "";
    private String endState = "";
    private String reason = "";
    private String detail = "";
    private final String networkName;
    private final int networkType;
    private final boolean roaming;
    private final long inviteStart = System.currentTimeMillis();
    private long talkStart;
    private long finishTime;
    private CallStats callStats;

    public CallStat(Context context) {
        networkName = NetUtil2.getNetworkName(context);
        networkType = NetUtil2.getNetworkType(context);
        roaming = NetUtil2.isRoaming();
    }

    public void setCallId(String callId) { this.callId = callId; }
    public void setLocalNumber(String number) { this.caller = number; }
    public void setRemoteNumber(String number) { this.callee = number; }
    public void setCallStyle(int style) { this.callType = style; }
    public void setCallStats(CallStats stats) { this.callStats = stats; }
    public void setTalkStart(long time) { this.talkStart = time; }
    public void setFinishTime(long time) { this.finishTime = time; }
    public void setEndState(String state) { this.endState = state; }
    public void setReason(String reason) { this.reason = reason; }
    public void setDetail(String detail) { this.detail = detail; }

    public void appendInfoFlow(String info) { infoFlow.append(info).append(';'); }
    public void appendStatusFlow(String status) { statusFlow.append(status).append(';'); }
    public void appendCallNote(String note) { callNotes.append(note).append(';'); }

    public String getCallId() { return callId; }
    public int getCallType() { return callType; }
    public String getInfoFlow() { return infoFlow.toString(); }
    public String getStatusFlow() { return statusFlow.toString(); }
    public String getChannel() { return "OEM"; }
    public String getVer() { return "5000"; }
    public String getImei() { return ""; }
    public String getEdge() { return ConfigStore.getString("voip_edge", ""); }
    public String getMac() { return ""; }
    public String getNetworkName() { return networkName; }
    public int getNetworkType() { return networkType; }
    public String getCaller() { return caller; }
    public String getCallee() { return callee; }
    public String getWifiBssid() { return ""; }
    public int getCallC2X() { return callType; }
    public boolean getIsAnswered() { return talkStart > 0; }
    public String getFinalBev() { return finalBev; }
    public boolean getIsRoaming() { return roaming; }
    public String getCity() { return ""; }
    public double getLatitude() { return 0; }
    public double getLongitude() { return 0; }
    public long getInviteStart() { return inviteStart; }
    public long getTalkStart() { return talkStart; }
    public long getFinishTime() { return finishTime; }
    public String getLastState() { return endState + " " + reason + " " + detail; }
    public String getPlatform() { return "Android " + Build.VERSION.RELEASE; }
    public CallStats getCallStats() { return callStats; }
}
