/*
 * Turns one call-state event into an app broadcast on the main thread: the base constructor posts
 * this task, and dispatch() reads reason, call id and registered count from the HeaderBlock, maps
 * the reason to an error code and sends the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

class CallStateNotifier extends MainThreadTask {

	final VoipEventListener dispatcher2;
	final HeaderBlock status;
	final int state;

	CallStateNotifier(VoipEventListener userAccountDispatcher, HeaderBlock sta, int state) {
		super(userAccountDispatcher);

		this.dispatcher2 = userAccountDispatcher;
		this.status = sta;
		this.state = state;
	}

	@Override
	void dispatch() {

		if(dispatcher2.service == null) {
			VoipEventListener.logServiceNull("When onCallStatusChanged from UICallStateListener");
			return;
		}

		String errorReason = status.getName();
		String callId = status.getValue();
		String registeredTime = status.getHeader("X-Time-Bonus");
		int registered = -1;
		if(registeredTime != null) {
			// The header is cut after "registered=" and before the next ";":
			// "x=1;registered=30;y=2" gives 30. A missing ";" or non-number throws, which
			// MainThreadTask.run() swallows, so nothing is broadcast.
			registeredTime = registeredTime.substring(registeredTime.indexOf("registered=") + "registered=".length());
			registered = Integer.parseInt(registeredTime.substring(0, registeredTime.indexOf(";")));
		}

		DebugPrinter.log("voipengine", "paramMsgHeader=" + status.getHeader("X-Time-Bonus"));
		
		int errorCode = VoipEventListener.resolveErrorCode(dispatcher2, state, errorReason);

		VoipLog.info("voipengine", "param{" + "state=" + state + "  reason=" + errorReason + "error=" + errorCode +  "registered=" + registered  +  "}");
		
		Context context = dispatcher2.service.getApplicationContext();
		Intent intent = new Intent("com.fenritro.voip.action.CALL_STATE_CHANGED");

		intent.putExtra("status", state);     
		intent.putExtra("callId", callId);
		intent.putExtra("registered", registered);

		// Reason is always sent; error is added only for a non-zero code, which resolveErrorCode
		// yields just for states 2, 3, 4 and 7.
		if(errorCode == 0) {
			intent.putExtra("reason", errorReason);
		} else {
			intent.putExtra("error", errorCode);
			intent.putExtra("reason", errorReason);
		}

		context.sendBroadcast(intent);

		if(errorCode <= 0 && state == 3) {
		}

	}
	
	
}
