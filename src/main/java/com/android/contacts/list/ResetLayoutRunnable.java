/*
 * Returns the search UI to its idle layout: hides the cursor and the search views, detaches the
 * empty view, shrinks contactsFrame by slideOffset and puts quickContactClickedView back at the
 * top, undoing PanelAnimatorListener's changes.
 */
package com.android.contacts.list;

import android.widget.LinearLayout;

class ResetLayoutRunnable implements Runnable {
    final ContactListFragment this$0;

    ResetLayoutRunnable(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void run() {
        this$0.searchBar.setCursorVisible(false);
        this$0.searchListView.setEmptyView(null);
        // searchResultView becomes INVISIBLE (4) and keeps its space, while the empty view and
        // list become GONE (8).
        this$0.searchResultView.setVisibility(4);
        this$0.searchEmptyView.setVisibility(8);
        this$0.searchListView.setVisibility(8);
        this$0.contactsFrame.setLayoutParams(new LinearLayout.LayoutParams(this$0.screenSize.x, this$0.contactsFrame.getHeight() - this$0.slideOffset));
        this$0.quickContactClickedView.setY(0.0f);
        if (this$0.hideQuickBar && (this$0.displayMode == 1 || this$0.displayMode == 128)) {
            this$0.quickBar.setVisibility(0);
        }
    }
}
