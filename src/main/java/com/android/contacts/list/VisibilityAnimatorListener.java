/*
 * Shows or hides the fragment's optionBar around an animation: when showing it becomes visible at
 * the start, when hiding it is gone only at the end. On end the adapter selection follows the show
 * flag, edit buttons are disabled, animating is cleared and, if reload was asked for, an
 * UpdateContactsTask runs with the captured ids.
 */
package com.android.contacts.list;

import android.animation.Animator;

class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final ContactListFragment this$0;
    private final long[] val$ids;
    private final boolean val$reload;
    private final boolean val$show;

    VisibilityAnimatorListener(ContactListFragment contactlistfragment, boolean z, boolean z2, long[] jArr) {
        this$0 = contactlistfragment;
        val$show = z;
        val$reload = z2;
        val$ids = jArr;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (val$show) {
            this$0.optionBar.setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!val$show) {
            this$0.optionBar.setVisibility(8);
        }
        this$0.updateAdapterSelection(val$show);
        this$0.setEditButtonsEnabled(false);
        this$0.animating = false;
        if (val$reload) {
            new UpdateContactsTask(this$0, this$0.context).execute(new long[][]{val$ids});
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
