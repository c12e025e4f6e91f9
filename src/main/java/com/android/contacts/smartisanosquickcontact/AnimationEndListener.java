package com.android.contacts.smartisanosquickcontact;

import android.view.animation.Animation;

/**
 * Reports the end of one enter or exit animation to the dialog's handler as its step.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final DialogActivity activity;
    private final int step;

    AnimationEndListener(DialogActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The step is sent as the message code, so each listener's step must match a code the
        // handler acts on.
        this.activity.handler.sendEmptyMessage(this.step);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
