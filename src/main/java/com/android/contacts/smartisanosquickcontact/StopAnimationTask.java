/*
 * Completion callback for the layout's show animation; it calls setAnimationing(false) on the
 * helper's layout.
 */
package com.android.contacts.smartisanosquickcontact;

class StopAnimationTask implements Runnable {
    final QuickContactQueryCallback callback;

    StopAnimationTask(final QuickContactQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.helper.mUMBLayout.setAnimationing(false);
    }
}
