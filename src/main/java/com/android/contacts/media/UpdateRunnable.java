/*
 * Posted by ScheduledUpdater on each tick: it returns if the updater was stopped, reads the
 * preparer position under the shared lock, then passes it and the progress value to controls.start
 * outside the lock.
 */
package com.android.contacts.media;

class UpdateRunnable implements Runnable {
    final ScheduledUpdater owner;

    UpdateRunnable(ScheduledUpdater scheduledUpdater) {
        this.owner = scheduledUpdater;
    }

    @Override
    public void run() {
        int position;
        synchronized (this.owner.lock) {
            if (this.owner.future == null) {
                return;
            }
            position = this.owner.owner.preparer.getCurrentPosition();
        }
        this.owner.owner.controls.start(position, this.owner.owner.progress.get());
    }
}
