/*
 * Clears the fragment's searchResultsShown flag as the animation starts and calls scheduleRefresh
 * when it ends or is cancelled, so an interrupted animation still leads to the refresh.
 */
package com.android.contacts.list;

import android.animation.Animator;

class ResetAnimatorListener implements Animator.AnimatorListener {
    final ContactListFragment this$0;

    ResetAnimatorListener(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this$0.searchResultsShown = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this$0.scheduleRefresh();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this$0.scheduleRefresh();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
