/*
 * Tracks one row's hide animation: animating is set on start, and on end the list is rebound and
 * the flag cleared. On cancel the SMS button is placed at the x the animation was heading for, and
 * Animator then calls onAnimationEnd, which clears the flag.
 */
package com.android.contacts.calllog;

import android.animation.Animator;

class HideAnimationListener implements android.animation.Animator.AnimatorListener {
    final CallLogFragment fragment;
    private final CallLogListItemViews views;
    private final float originalX;

    HideAnimationListener(CallLogFragment fragment1, CallLogListItemViews views1, float smsBtnXAxis) {
        fragment = fragment1;
        views = views1;
        originalX = smsBtnXAxis;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        views.smsButton.setX(originalX);
    }
}
