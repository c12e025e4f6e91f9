/*
 * Drives QuickBar state from an Animator: on start it flags a transition with the panel visible
 * and redraws, and on end it clears the flag and calls open().
 */
package mitara.widget;

import android.animation.Animator;

/**
 * Animation listener for the QuickBar.
 */
class QuickBarAnimationListener implements Animator.AnimatorListener {
    final QuickBar quickBar;

    QuickBarAnimationListener(QuickBar quickBar) {
        this.quickBar = quickBar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        quickBar.transitioning = true;
        quickBar.panelVisible = true;
        quickBar.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        quickBar.transitioning = false;
        quickBar.open();
    }

    /**
     * Nothing is reset here; Animator delivers onAnimationEnd after a cancel, which runs the end
     * steps.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
