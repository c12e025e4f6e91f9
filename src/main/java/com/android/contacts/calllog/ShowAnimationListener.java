/*
 * Tracks one row's list-mode reveal animation: animating is true from start until end or cancel,
 * which blocks the edit and cancel buttons. A cancelled reveal snaps the SMS button to the x it
 * was animating toward, so the row still ends in its editing layout.
 */
package com.android.contacts.calllog;

import android.animation.Animator;

class ShowAnimationListener implements android.animation.Animator.AnimatorListener {
    final CallLogFragment fragment;
    private final CallLogListItemViews views;
    private final float originalX;

    ShowAnimationListener(CallLogFragment fragment1, CallLogListItemViews views1, float smsBtnXAxis) {
        fragment = fragment1;
        views = views1;
        originalX = smsBtnXAxis;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        views.smsButton.setX(originalX);
        fragment.animating = false;
    }
}
