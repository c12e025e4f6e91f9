/*
 * DelayedRunnable that asks tryDelayReconnect() to act and counts each attempt for which it
 * returns false.
 */
package unnamed;

public class ReconnectRunnable extends DelayedRunnable {
    VoipCore voipCore3;
    private int retryCount;

    @Override
    void onTimer() {
        if (!voipCore3.tryDelayReconnect(this, retryCount)) {
            retryCount++;
        }
    }

    protected ReconnectRunnable() {
        super(null,0);
    }
}
