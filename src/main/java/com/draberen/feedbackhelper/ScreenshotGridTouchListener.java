package com.draberen.feedbackhelper;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the screenshot grid picks another image to attach.
 */
class ScreenshotGridTouchListener implements View.OnTouchListener {
    final FeedbackFragment fragment;

    ScreenshotGridTouchListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift opens the picker, so one tap opens it once rather than on every
        // move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FeedbackFragment.pickFile(fragment.context, FeedbackActivity.REQUEST_PICK_IMAGE, "image/*", true);
        }
        // Returning false leaves the event to the grid, so its own touch handling still runs.
        return false;
    }
}
