/*
 * Turns broadcast intents about call state and media connection into calls on the call listener
 * held by a VoipService. For a state change it reads the extras, starts a CallStatusPoller thread
 * on status 3, writes debug logs, starts or stops event logging, stores the reason as the
 * service's last reason and then forwards everything to the listener. Both actions return early
 * while no listener is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenritro.voip.VoipService;

import java.util.Date;

public class CallStateReceiver2 extends BroadcastReceiver {
	final VoipService voip;
	public CallStateReceiver2(VoipService voip){
		this.voip = voip ;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.fenritro.voip.action.CALL_STATE_CHANGED"))
		{
			// Checked first, so no poller, log entry or last-reason update happens while nobody
			// listens.
			if(VoipService.getCallListener(voip) == null)
			{
				return ;
			}
			
			// Missing extras fall back to status 4, error 0 and registered -1.
			int status = intent.getIntExtra("status", 4);
			int error = intent.getIntExtra("error", 0);
			String callId = intent.getStringExtra("callId");
			String reason = intent.getStringExtra("reason");
			int registered = intent.getIntExtra("registered", -1);
			// A new poller thread is started for every status 3 broadcast, each one given this
			// receiver.
			if(status == 3){
				VoipLog.debug("voipengine", "voipcallstat start thread start");
				Thread tt = new Thread(new CallStatusPoller(CallStateReceiver2.this));
				tt.start();

			}
			// Compares against the reason stored by the previous broadcast, so a non-empty reason
			// identical to the last one is not logged again here.
			if (DebugLog.enabled && !TextUtils.isEmpty(reason) && !reason.equals(VoipService.getLastReason(voip)))
				DebugLog.log("Voip call status change:", "status=" + status + " ,callId=" + callId + " ,error= " + error + ",reason=" + reason);
			VoipLog.debug("voipengine", "onCallStatus status = " + status + "callId = " + callId +"reason = "+ reason + "error =" + error + "registered=" + registered + "time:" + new Date().getTime());

			// Event 40 is logged only for status 5 with a new reason equal to "Ringing"; statuses
			// 1, 2, 3, 4 and 7 stop the event, and any other status leaves it alone.
			if (status == 5 && reason != null && !reason.equals(VoipService.getLastReason(voip)) && reason.equals("Ringing")) {
				LogWriter.logEvent(40);
			} else if (status == 1 || status == 3 || status == 2 || status == 7 || status == 4) {
				LogWriter.stopEvent();
			}

			// Must come after the comparisons above, which read the previous reason before it is
			// overwritten.
			VoipService.setLastReason(voip, reason);
			VoipService.getCallListener(voip).onCallStatus(status, callId, reason, error, registered);
		}
		else if(action.equals("com.fenritro.voip.action.MEDIA_CONNECT"))
		{
			// Same listener guard as the state branch; media connect carries no extras.
			if(VoipService.getCallListener(voip) == null)
			{
				return ;
			}
			VoipService.getCallListener(voip).onMediaConnect();
		}
	}

}
