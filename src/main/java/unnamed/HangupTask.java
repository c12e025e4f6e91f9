/*
 * Timer task that mute() schedules 600 ms after it is called. It drops any pending invite. It
 * calls core.hangup() only in statuses 9, 10, 11, 6 and 4, and otherwise only logs a warning.
 */
package unnamed;

import java.util.TimerTask;

class HangupTask extends TimerTask {
    final VoipCore voipCore;

    HangupTask(VoipCore voipCore){
        this.voipCore = voipCore;
    }

    public void run() {
        voipCore.pendingInvite = null;
        // Any other status skips the hangup. An exception from hangup() is logged and swallowed,
        // and the wakeup below still runs.
        if (this.voipCore.status == 9 ||
                this.voipCore.status == 10 || this.voipCore.status == 11
                || this.voipCore.status == 6
                || this.voipCore.status == 4) {
            VoipLog.info("voip hangup", "voip Core set to status request hangup");
            try{
                if(voipCore.core != null){
                    voipCore.core.hangup();
                }
            }catch (Exception e){
                VoipLog.debug("VOIPENGINE", "pjcore hangup failed:" + e.getMessage());
            }
        } else {
            VoipLog.warn("VOIPENGINE_HANGUP", "ignore hangup request sience core status is " + this.voipCore.status);
        }
        if(voipCore.core != null) voipCore.core.wakeup();
    }
}
