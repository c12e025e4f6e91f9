/*
 * Releases the fragment's tone generator on a separately named thread, under the fragment's
 * mToneGeneratorLock; the null check makes repeated runs harmless.
 */
package com.android.contacts.dialpad;

class ToneReleaseThread extends Thread {
    final DialpadFragment fragment;

    ToneReleaseThread(DialpadFragment dialpadFragment, String str) {
        super(str);
        this.fragment = dialpadFragment;
    }

    @Override
    public void run() {
        // The lock makes the check, release and null-out one step for any code that synchronizes
        // on the same lock.
        synchronized (this.fragment.mToneGeneratorLock) {
            if (this.fragment.mToneGenerator != null) {
                this.fragment.mToneGenerator.release();
                this.fragment.mToneGenerator = null;
            }
        }
    }
}
