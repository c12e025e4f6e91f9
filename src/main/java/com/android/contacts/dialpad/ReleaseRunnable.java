/*
 * Passes the fragment's pending cursor to applyCursor and then clears the field, so each pending
 * cursor is applied once.
 */
package com.android.contacts.dialpad;

class ReleaseRunnable implements Runnable {
    final DialpadFragment fragment;

    ReleaseRunnable(DialpadFragment dialpadFragment) {
        this.fragment = dialpadFragment;
    }

    @Override
    public void run() {
        this.fragment.applyCursor(this.fragment.mPendingCursor);
        // The field is cleared only after applyCursor returns, so applyCursor still sees the
        // cursor in the field.
        this.fragment.mPendingCursor = null;
    }
}
