package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenritro.voip.service.VoipService;

/**
 * Bridges engine status events to CallStateNotifier tasks that run on the main thread.
 */
public class VoipEventListener implements StatusListener {

	VoipService service;

	Handler mainHandler = null;

	public VoipEventListener(VoipService service, EngineControl engineControl) {

		// Bound to the main looper so MainThreadTask work runs on the UI thread whatever thread
		// delivers events.
		mainHandler = new Handler(Looper.getMainLooper());
		this.service = service;
	}

	/**
	 * Matches are exact and case-sensitive, so "Transport failure" gives 1004 while "Transport
	 * failure: no transports left to try" gives 1003. Any other state, an empty reason or an
	 * unknown reason returns 0.
	 */
	private int parseErrorReason(int state, String errorReason) {
		int errorCode = 0;
		VoipLog.info("VOIPENGINE", "parseErrorReason:" + errorReason + " state:" + state);

		/**
		 * common error, only for states 2, 3, 4 and 7
		 * Busy (1001) : "Decline" or "Busy Everywhere"
		 * Temporary (1003) : "Declined" or "Temporary Unavailable" or "Temporarily unavailable" or "Temporarily Unavailable" or "no route" or "Request Timeout" or "Transport failure: no transports left to try" or "Service Unavailable" or "Flow failed"
		 * Version Expired (1002) : "Version Expired"
		 * Packet Loss (1004) : "Media init error" or "Transport failure" or "Connection timed out"
		 * No RTP timeout (1007) : "No RTP Timeout!"
		 * Maintain (1008) : "Server Maintain"
		 * Number Non Exist (1005) : "Gone"
		 * Wrong Password (1006) : "Authentication Failed" or "User unknown."
		 */
		if(state == 3
				|| state == 2
				|| state == 7
				|| state == 4) {

			if(TextUtils.isEmpty(errorReason)) {
				return errorCode;
			} else if("Decline".equals(errorReason) || "Busy Everywhere".equals(errorReason)){
				return 1001;
			} else if("Declined".equals(errorReason) || "Temporary Unavailable".equals(errorReason) || "Temporarily unavailable".equals(errorReason)
					|| "Temporarily Unavailable".equals(errorReason) || "no route".equals(errorReason) || "Request Timeout".equals(errorReason)
					|| "Transport failure: no transports left to try".equals(errorReason) || "Service Unavailable".equals(errorReason)
					|| "Flow failed".equals(errorReason)){
				return 1003;
			} else if("Version Expired".equals(errorReason)) {
				return 1002;
			} else if("Media init error".equals(errorReason) || "Transport failure".equals(errorReason) || "Connection timed out".equals(errorReason)) {
				return 1004;
			} else if("No RTP Timeout!".equals(errorReason)){
				return 1007;
			} else if("Server Maintain".equals(errorReason)){
				return 1008;
			} else if("Gone".equals(errorReason)){
				return 1005;
			} else if("Authentication Failed".equals(errorReason) || "User unknown.".equals(errorReason)){
				return 1006;
			}
		}

		VoipLog.info("VOIPENGINE", "error_reason_busy step end");
		return errorCode;
	}

	/**
	 * Static entry used by CallStateNotifier to reach the private parser.
	 */
	static int resolveErrorCode(VoipEventListener listener, int state, String errorReason) {
		return listener.parseErrorReason(state, errorReason);
	}

	public static void logServiceNull(String tag) {
		VoipLog.error("VOIPCALL", "VoipService is null: " + tag);


	}
	@Override
	public void onEvent(int state, HeaderBlock hb) {

		// Construction alone posts the task to the main handler; no reference needs to be kept.
		new CallStateNotifier(this, hb, state);
	}
}
