package com.android.contacts.smartisanosquickcontact;

/**
 * Closes the dialog once the new photo has been written.
 */
class DelayedPhotoRunnable implements Runnable {
    final DialogActivity activity;

    DelayedPhotoRunnable(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closes through the exit animation rather than finishing at once.
        this.activity.startExitAnimation();
    }
}
