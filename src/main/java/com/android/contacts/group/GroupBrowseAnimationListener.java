/*
 * Tracks a group list animation through the fragment's shared animating flag, which is raised at
 * the start and lowered at the end. At the end it also runs any delete that was flagged while the
 * animation ran. It then posts a GroupBrowseUpdateRunnable carrying the checked value, so the
 * adapter changes selection mode and refreshes after this callback returns.
 */
package com.android.contacts.group;

import android.animation.Animator;

class GroupBrowseAnimationListener implements Animator.AnimatorListener {
    final GroupBrowseListFragment fragment;
    private final boolean checked;

    GroupBrowseAnimationListener(GroupBrowseListFragment groupBrowseListFragment, boolean isChecked) {
        this.fragment = groupBrowseListFragment;
        this.checked = isChecked;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animating = false;
        // A delete flagged during the animation is done once, at its end.
        if (fragment.deletePending) {
            fragment.deletePending = false;
            fragment.deleteSelectedGroups();
        }
        // Posting through the fragment's handler delays the adapter switch until this end callback
        // has returned.
        fragment.handler.post(new GroupBrowseUpdateRunnable(this, this.checked));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // do nothing
    }
}
