package com.android.contacts.list;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the picker search bar's cancel button as its fade-in starts.
 */
class CancelVisibleAnimationListener implements Animation.AnimationListener {
    final SearchBarInPicker searchBar;
    private final View button;

    CancelVisibleAnimationListener(SearchBarInPicker searchBar, View button) {
        this.searchBar = searchBar;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
