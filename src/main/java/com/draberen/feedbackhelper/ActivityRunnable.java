/*
 * Adapts the activity's runPendingTask to Runnable so it can be posted or scheduled.
 */
package com.draberen.feedbackhelper;

class ActivityRunnable implements Runnable {
    final FeedbackActivity activity;

    ActivityRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runPendingTask();
    }
}
