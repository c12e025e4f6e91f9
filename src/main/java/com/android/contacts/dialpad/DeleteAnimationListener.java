/*
 * Bridges the row removal animation to the data removal: only the end callback acts, calling the
 * owning CallLogDeleteListener to delete the entries and update the adapter.
 */
package com.android.contacts.dialpad;

import android.animation.Animator;

class DeleteAnimationListener implements Animator.AnimatorListener {
    final CallLogDeleteListener owner;

    DeleteAnimationListener(CallLogDeleteListener callLogDeleteListener) {
        this.owner = callLogDeleteListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Animator calls onAnimationEnd after a cancel as well, so the data is still removed if
        // the animation is cancelled.
        this.owner.removeItem();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
