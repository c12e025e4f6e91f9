/*
 * Reacts to a member list animation. At the start it can scroll the list to the top, and at the
 * end it tells the member adapter its data changed so the rows are redrawn.
 */
package com.android.contacts.group;

import android.animation.Animator;

class GroupDetailAnimationListener implements Animator.AnimatorListener {
    final GroupDetailFragment fragment;
    private final boolean resetScroll;

    GroupDetailAnimationListener(GroupDetailFragment groupDetailFragment, boolean resetScroll) {
        this.fragment = groupDetailFragment;
        this.resetScroll = resetScroll;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // resetScroll is fixed at construction, so each listener instance decides once whether its
        // animations jump to the top.
        if (this.resetScroll) {
            fragment.listView.scrollToTop();
        } else {
            // do nothing
        }
    }
}
