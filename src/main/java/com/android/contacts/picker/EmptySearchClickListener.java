package com.android.contacts.picker;

import android.view.View;

/**
 * A tap on the "no results" text only closes the keyboard.
 */
class EmptySearchClickListener implements View.OnClickListener {
    final ContactPickerFragment fragment;

    EmptySearchClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.hideKeyboard();
    }
}
