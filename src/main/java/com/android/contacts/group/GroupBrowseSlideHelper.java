/*
 * Drives the slide-out deletion of the selected groups. The start and end of the slide are
 * reported to the fragment's contacts listener. At the end, the selected items are removed from
 * the adapter and a GroupBrowseRefreshRunnable is posted to flag the delete and leave selection
 * mode.
 */
package com.android.contacts.group;

import com.android.contacts.SlideAnimationHelper;
import com.android.contacts.list.SlideListView;

import java.util.ArrayList;

class GroupBrowseSlideHelper extends SlideAnimationHelper {
    final GroupBrowseListFragment fragment;
    /**
     * These are the items removed from the adapter once the slide ends, held as given to the
     * constructor.
     */
    private final ArrayList selectedItems;

    GroupBrowseSlideHelper(GroupBrowseListFragment groupBrowseListFragment,
            SlideListView slideListView, boolean slideAnimation,
            ArrayList items) {
        super(slideListView, slideAnimation);
        this.fragment = groupBrowseListFragment;
        this.selectedItems = items;
    }

    @Override
    public void onSlideStart() {
        this.fragment.contactsListener.onDeleteStart();
    }

    @Override
    public void onSlideEnd() {
        this.fragment.contactsListener.onDeleteEnd();
        // Removal happens after the listener's onDeleteEnd, and the reset is posted so it runs after
        // the current frame.
        this.fragment.adapter.removeItems(this.selectedItems);
        this.fragment.handler.post(new GroupBrowseRefreshRunnable(this));
    }
}
