/*
 * Locks QuickBar interaction while an animation runs and, when it ends, hides the bar immediately
 * for the position captured at construction.
 */
package mitara.widget;

import android.animation.Animator;

/**
 * Animation listener for the QuickBar that locks interaction while it runs.
 */
class QuickBarFadeListener implements Animator.AnimatorListener {
    final QuickBar quickBar;
    private final int position;

    QuickBarFadeListener(QuickBar quickBar, int pos) {
        this.quickBar = quickBar;
        this.position = pos;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        quickBar.interactionLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The lock is released before hideImmediately runs; a cancelled animation also reaches
        // here, since Animator calls onAnimationEnd after onAnimationCancel.
        quickBar.interactionLocked = false;

        quickBar.hideImmediately(position);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
