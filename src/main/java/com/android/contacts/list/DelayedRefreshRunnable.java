/*
 * Calls refreshCheckStates on the fragment reached through the DelayedPostScheduler that created
 * this runnable.
 */
package com.android.contacts.list;

class DelayedRefreshRunnable implements Runnable {
    final DelayedPostScheduler this$1;

    DelayedRefreshRunnable(DelayedPostScheduler delayedpostscheduler) {
        this$1 = delayedpostscheduler;
    }

    @Override
    public void run() {
        this$1.this$0.refreshCheckStates();
    }
}
