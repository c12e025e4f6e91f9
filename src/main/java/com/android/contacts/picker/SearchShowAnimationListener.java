package com.android.contacts.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lays the search results out once the search has slid in.
 */
class SearchShowAnimationListener extends AnimatorListenerAdapter {
    final ContactPickerFragment fragment;

    SearchShowAnimationListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also fires after a cancel, so the results are laid out even then.
        this.fragment.postShowSearch();
    }
}
