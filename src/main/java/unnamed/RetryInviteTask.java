/*
 * Timer task that calls VoipCore.retryOutgoingInvite() once the delay after a failed core
 * construction ends.
 */
package unnamed;

import java.util.TimerTask;

class RetryInviteTask extends TimerTask {
    final VoipCore voipCore;

    RetryInviteTask(VoipCore voipCore) {
        this.voipCore = voipCore;
    }

    public void run() {
        this.voipCore.retryOutgoingInvite();
    }
}
