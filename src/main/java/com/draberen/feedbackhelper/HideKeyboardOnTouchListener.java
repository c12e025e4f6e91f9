/*
 * Hides the soft keyboard when a press or drag starts on the view it is attached to, if some view
 * in the activity currently has focus. Other actions such as release are ignored.
 */
package com.draberen.feedbackhelper;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final FeedbackActivity activity;

    HideKeyboardOnTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                View current = this.activity.getCurrentFocus();
                if (current != null) {
                    this.activity.hideSoftInput(current);
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
