package unnamed;

import android.os.PowerManager;

/**
 * Releases the given wake lock if it is still held.
 */
final class WakeLockReleaser implements Runnable {
    final PowerManager.WakeLock wakeLock;

    WakeLockReleaser(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override public void run() {

        // The isHeld check stops release from throwing when the lock was already released or timed
        // out.
        if (wakeLock != null && wakeLock.isHeld()){
            VoipLog.info("VOIPENGINE", "wakup VoipCheckLockReceiver release");
            wakeLock.release();
        }
    }
}
