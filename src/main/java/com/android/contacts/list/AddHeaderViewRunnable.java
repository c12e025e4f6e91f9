/*
 * Runnable that appends the list view's groupTag view as the last child of the given FrameLayout,
 * with match-parent width and wrap-content height, then invalidates it and requests a new layout
 * so the added view gets drawn.
 */
package com.android.contacts.list;

import android.widget.AbsListView;
import android.widget.FrameLayout;

class AddHeaderViewRunnable implements Runnable {
    final ExpandListView listView;
    private final FrameLayout headerContainer;

    AddHeaderViewRunnable(ExpandListView expandlistview, FrameLayout framelayout) {
        super();
        listView = expandlistview;
        headerContainer = framelayout;
    }

    @Override
    public void run() {
        headerContainer.addView(listView.groupTag, headerContainer.getChildCount(),
                new AbsListView.LayoutParams(-1, -2));
        headerContainer.invalidate();
        headerContainer.requestLayout();
    }
}
