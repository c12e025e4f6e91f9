package com.android.contacts.dialpad;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.provider.Settings;
import android.util.Log;

/**
 * Creates the key-tone generator off the main thread when the phone's dial-pad tones are on.
 */
final class ToneLockThread extends Thread {
    private final DialpadFragment fragment;

    ToneLockThread(DialpadFragment fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the setting is missing, the default of 1 counts tones as on.
        fragment.mToneEnabled = Settings.System.getInt(fragment.mContext.getContentResolver(),
                Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
        // The null check inside the lock makes sure only one generator is created among the
        // threads that use this lock.
        synchronized (fragment.mToneGeneratorLock) {
            if (fragment.mToneGenerator == null) {
                try {
                    // The tone volume is 80 on ToneGenerator's 0 to 100 scale.
                    fragment.mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
                } catch (RuntimeException e) {
                    Log.w("DialpadFragment", "Exception caught while creating local tone generator: " + e);
                    // Creation can throw. A null generator lets a later run try again.
                    fragment.mToneGenerator = null;
                }
            }
        }
    }
}
