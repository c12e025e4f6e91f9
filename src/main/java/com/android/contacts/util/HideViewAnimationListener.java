/*
 * Animation listener that sets a view to GONE (8) when the animation ends, so a fade-out leaves
 * the view hidden instead of snapping back to visible.
 */
package com.android.contacts.util;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    private final View view;

    HideViewAnimationListener(View view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
