/*
 * Makes the description field's text cursor visible again whenever the field is tapped, through
 * the owning fragment's descriptionEdit.
 */
package com.draberen.feedbackhelper;

import android.view.View;
import android.view.View.OnClickListener;

class DescriptionClickListener implements OnClickListener {
    final FeedbackFragment fragment;

    DescriptionClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.fragment.descriptionEdit.setCursorVisible(true);
    }
}
