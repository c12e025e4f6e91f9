/*
 * Runs Runnables after a delay using the pjsua2 endpoint's timer. scheduleTimer stores the task in
 * a slot list and passes the slot index as the timer's user data; onTimer clears that slot and
 * runs the task. Freed slots are reused by later scheduling.
 */
package unnamed;

import java.util.ArrayList;

import org.pjsip.pjsua2.Endpoint;

class TimerScheduler extends Endpoint {
	public PjsipCore host = null;
	/**
	 * Raw list of pending tasks in which null marks a free slot.
	 */
	private ArrayList timers = new ArrayList(5);
	public TimerScheduler(PjsipCore voip) {
		host = voip ;
	}

	public void scheduleTimer(int msec, Runnable r) {
		VoipLog.debug("VOIPENGINE", "timerSchedule");
		// Reuse the first free slot, or append a new one
		int i = 0;
		for (i = 0; i < timers.size(); i++) {
			if (timers.get(i) == null) {
				break;
			}
		}

		if (i == timers.size()) {
			timers.add(r);
		} else {
			timers.set(i, r);
		}

		DefaultCallOpParam prm = new DefaultCallOpParam(i);
		utilTimerSchedule(msec, prm);
	}

	@Override
	public void onTimer(org.pjsip.pjsua2.OnTimerParam prm) {
		// set returns the old entry, so the slot is freed before the task runs.
		Runnable r = (Runnable) timers.set(prm.getUserData(), null);
		if (r != null) {
			r.run();
		}
	}

}
