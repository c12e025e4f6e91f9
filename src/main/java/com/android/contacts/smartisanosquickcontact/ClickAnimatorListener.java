package com.android.contacts.smartisanosquickcontact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the burst copy of the pressed button and puts it back to its normal size when the burst
 * ends.
 */
class ClickAnimatorListener extends AnimatorListenerAdapter {
    final QuickContactClickedView view;

    ClickAnimatorListener(QuickContactClickedView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The indexes are read when the burst ends, so clickedIndex and shadowIndex must still
        // point at the burst views then.
        View button = this.view.buttons[this.view.clickedIndex];
        View shadow = this.view.shadows[this.view.shadowIndex];
        button.setVisibility(View.GONE);
        shadow.setVisibility(View.GONE);
        // Restores scale and alpha so the next burst starts from normal size and full opacity.
        button.setScaleX(1f);
        button.setScaleY(1f);
        button.setAlpha(1f);
        shadow.setScaleX(1f);
        shadow.setScaleY(1f);
        shadow.setAlpha(1f);
    }
}
