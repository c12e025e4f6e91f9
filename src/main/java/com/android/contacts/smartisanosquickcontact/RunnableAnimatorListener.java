package com.android.contacts.smartisanosquickcontact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Marks the card as animating while its buttons move, and runs the given task at the end.
 */
class RunnableAnimatorListener extends AnimatorListenerAdapter {
    final QuickContactChildLayout layout;
    private final Runnable task;

    RunnableAnimatorListener(QuickContactChildLayout layout, Runnable task) {
        this.layout = layout;
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The flag is raised for as long as the buttons move.
        this.layout.setAnimationing(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared before the task runs, so the task sees the card idle; task must not be null.
        this.layout.setAnimationing(false);
        this.task.run();
    }
}
