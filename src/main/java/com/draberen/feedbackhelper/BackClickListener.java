package com.draberen.feedbackhelper;

import android.view.View;

/**
 * The title bar's back button: asks before dropping a report with content, else goes back.
 */
class BackClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    BackClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Content goes through the dialog first, so a tap cannot drop a report without asking.
        if (fragment.hasUnsavedContent()) {
            fragment.showInfoDialog();
        } else {
            fragment.returnToActivity();
        }
    }
}
