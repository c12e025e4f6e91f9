/*
 * Makes the email field's text cursor visible again whenever the field is tapped, through the
 * owning fragment's emailEdit.
 */
package com.draberen.feedbackhelper;

import android.view.View;
import android.view.View.OnClickListener;

class EmailClickListener implements OnClickListener {
    final FeedbackFragment fragment;

    EmailClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.fragment.emailEdit.setCursorVisible(true);
    }
}
