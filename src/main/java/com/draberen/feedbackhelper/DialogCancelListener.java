package com.draberen.feedbackhelper;

import android.content.DialogInterface;

/**
 * The info dialog's cancel button: drops the input and goes back.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final FeedbackFragment fragment;

    DialogCancelListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Input is cleared first so the dropped report does not stay in the fields.
        fragment.clearInput();
        fragment.returnToActivity();
    }
}
