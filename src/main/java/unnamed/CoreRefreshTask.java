/*
 * Timer task that calls wakeup() on the VoipCore's core, if one exists.
 */
package unnamed;

import java.util.TimerTask;

class CoreRefreshTask extends TimerTask {
    final VoipCore voipCore;

    CoreRefreshTask(VoipCore voipCore){
        this.voipCore = voipCore;
    }

    public void run() {
        if(voipCore.core != null) voipCore.core.wakeup();
    }

}
