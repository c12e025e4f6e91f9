package com.android.contacts.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the list back once the search has slid out.
 */
class SearchHideAnimationListener extends AnimatorListenerAdapter {
    final ContactPickerFragment fragment;

    SearchHideAnimationListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also fires after a cancel, so the list comes back either way.
        this.fragment.postHideSearch();
    }
}
