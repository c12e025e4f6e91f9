/*
 * Follows the animation that brings up search: on start it marks search results shown and input
 * active and grows contactsFrame by slideOffset; on end or cancel it moves quickContactClickedView
 * to slideOffset and clears searchInputActive, and only a completed animation calls the listener's
 * onDeleteEnd.
 */
package com.android.contacts.list;

import android.animation.Animator;
import android.widget.LinearLayout;

class PanelAnimatorListener implements Animator.AnimatorListener {
    final ContactListFragment this$0;

    PanelAnimatorListener(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this$0.searchResultsShown = true;
        this$0.searchInputActive = true;
        // The frame keeps the screen width and gains slideOffset in height, which
        // ResetLayoutRunnable later subtracts again.
        this$0.contactsFrame.setLayoutParams(new LinearLayout.LayoutParams(this$0.screenSize.x, this$0.contactsFrame.getHeight() + this$0.slideOffset));
        this$0.mainList.invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this$0.quickContactClickedView.setY((float) this$0.slideOffset);
        this$0.searchInputActive = false;
        this$0.listener.onDeleteEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this$0.quickContactClickedView.setY((float) this$0.slideOffset);
        this$0.searchInputActive = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
