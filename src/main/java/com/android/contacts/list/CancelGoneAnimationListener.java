package com.android.contacts.list;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the picker search bar's cancel button once its fade-out ends.
 */
class CancelGoneAnimationListener implements Animation.AnimationListener {
    final SearchBarInPicker searchBar;
    private final View button;

    CancelGoneAnimationListener(SearchBarInPicker searchBar, View button) {
        this.searchBar = searchBar;
        this.button = button;
    }

    /**
     * Only the end of the animation acts, so the button stays visible while it fades.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the button's space, as hideSearchImmediately does.
        this.button.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
