/*
 * Keeps the fragment's submit button in step with the description field: it is enabled while the
 * field holds at least one character and disabled when it is empty. Only onTextChanged does any
 * work, and it reads the field's current text rather than the callback arguments.
 */
package com.draberen.feedbackhelper;

import android.text.Editable;
import android.text.TextWatcher;

class DescriptionTextWatcher implements TextWatcher {
    final FeedbackFragment fragment;
    DescriptionTextWatcher(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable arg0) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = this.fragment.descriptionEdit.getText();
        int len = editable.length();
        // Whitespace counts as text here, so a single space enables submit, although
        // onCreateView's initial check trims first.
        if (editable == null || len == 0) {
            this.fragment.submitButton.setEnabled(false);
        } else {
            this.fragment.submitButton.setEnabled(true);
        }
    }
}
