/*
 * Base for tasks posted on the VoipCore's core. Constructing one posts it with the given delay in
 * the same step. Running it calls onTimer() and passes any exception to onUnknownException().
 */
package unnamed;

public abstract class DelayedRunnable implements Runnable {
  final VoipCore voipCore;

  public DelayedRunnable(VoipCore voipCore, int nextPeriod){
    this.voipCore = voipCore;
    try {
      // If posting throws, the failure is only logged.
      voipCore.core.postTask(this, nextPeriod);
    } catch (Exception e) {
      VoipLog.debug("VOIPENGINE", "TimerRunnable throw exception: " + e.getMessage());
    }
  }

  abstract void onTimer();

  @Override
  public void run() {
    try {
      this.onTimer();
    } catch (Exception e) {
      voipCore.onUnknownException(e);
    }
  }

}
