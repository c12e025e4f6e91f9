/*
 * Timer task that calls VoipCore.retryInit() once a core construction retry delay ends.
 */
package unnamed;

import java.util.TimerTask;

class RetryInitTask extends TimerTask {
    final VoipCore voipCore;

    RetryInitTask(VoipCore voipCore) {
        this.voipCore = voipCore;
    }

    public void run() {
        this.voipCore.retryInit();
    }
}
