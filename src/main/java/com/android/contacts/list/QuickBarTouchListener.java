package com.android.contacts.list;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the quick bar stops a running fling first, so the jump it asks for is not carried
 * past; the bar itself still handles the touch.
 */
class QuickBarTouchListener implements View.OnTouchListener {
    final ContactListFragment this$0;

    QuickBarTouchListener(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch-down stops the fling. Moves and lifts pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this$0.mainList.isScrolling()) {
            this$0.mainList.stopScroll();
        }
        // False leaves the event for the bar's own handling.
        return false;
    }
}
