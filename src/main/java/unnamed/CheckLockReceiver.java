/*
 * Wakes the VoIP core on a broadcast: it takes a partial wake lock, posts a WakeLockReleaser for
 * that lock after a delay and asks VoipCore to refresh.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

public class CheckLockReceiver extends BroadcastReceiver{

    public static void acquireWakeLock(final Context context, final int delay) {
        final PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wakelock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Keep alive wake lock");

        if (wakelock != null && !wakelock.isHeld()) {
            VoipLog.info("VOIPENGINE", "wakup VoipCheckLockReceiver acquire");
            wakelock.acquire();
        }

        // new Handler() binds to the calling thread's looper, so the releaser runs there after
        // delay milliseconds; onReceive passes 1000.
        final Handler internalHandler = new Handler();
        final Runnable releaseWakelock = new WakeLockReleaser(wakelock);
        internalHandler.postDelayed(releaseWakelock, delay);
        VoipCore.getInstance(context).refreshCore();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        VoipLog.info("VOIPENGINE", "wakup VoipCheckLockReceiver");
        acquireWakeLock(context, 1000);
    }

}
