/*
 * Runs on StatusObserver's handler. If a callback is set, it resets the cached status to -1 so the
 * next getStatus() queries again, then notifies the callback.
 */
package com.android.contacts.list;

class StatusChangeRunnable implements Runnable {
    final StatusObserver observer;

    StatusChangeRunnable(StatusObserver statusObserver) {
        this.observer = statusObserver;
    }

    @Override
    public void run() {
        if (this.observer.statusCallback != null) {
            this.observer.status = -1;
            this.observer.statusCallback.onStatusChanged();
        }
    }
}
