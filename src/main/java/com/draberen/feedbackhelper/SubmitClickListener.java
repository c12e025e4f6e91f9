package com.draberen.feedbackhelper;

import android.view.View;
import android.widget.Toast;

/**
 * Submit: a report needs a description; it is handed to the phone's bug-report service.
 */
class SubmitClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    SubmitClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // fragment.context must be a FeedbackActivity, since it is cast to one to submit. The
        // email is sent as typed, even when empty.
        String description = fragment.descriptionEdit.getText().toString();
        // A description of only spaces counts as empty: the hint shows as a toast and nothing is
        // sent.
        if (description.trim().length() == 0) {
            Toast.makeText(fragment.context, StringRes.problem_description_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        ((FeedbackActivity) fragment.context).submitReport(description,
                fragment.emailEdit.getText().toString(), fragment.getScreenshotAdapter().getImagePaths());
    }
}
