/*
 * Finishes a swipe deletion when the removal animation ends. It deletes the row's calls and then
 * clears the tag of the row's list item view.
 */
package com.android.contacts.calllog;

import android.animation.Animator;
import android.view.View;

import com.draberen.contacts.R;

class DeleteCallsAnimationListener implements Animator.AnimatorListener{
    final DeleteCallsClickListener owner;
    private final View view;

    DeleteCallsAnimationListener(DeleteCallsClickListener deleteCallsClickListener, View view) {
        this.owner = deleteCallsClickListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.deleteCalls();
        View view = this.view.findViewById(R.id.contact_list_item);
        if (view != null) {
            // With the tag cleared, both row click listeners find no tag and ignore later taps on
            // this view outside selection mode.
            view.setTag(null);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
