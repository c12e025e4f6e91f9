/*
 * Starts removing a batch of contacts once a slide-out animation on the drag-sort list finishes,
 * and drives the undo control.
 */
package com.android.contacts.list;

import com.android.contacts.SlideAnimationHelper;
import com.android.contacts.widget.dslv.DragSortListView;

import java.util.HashMap;
import java.util.Vector;

class DeleteUndoCallback extends SlideAnimationHelper {
    private final Vector pendingEntries;
    private final HashMap pendingEntryMap;
    final PhoneFavoriteFragment fragment;

    DeleteUndoCallback(PhoneFavoriteFragment fragment, DragSortListView listView, Vector pendingEntries, HashMap pendingEntryMap) {
        super(listView);
        this.fragment = fragment;
        this.pendingEntries = pendingEntries;
        this.pendingEntryMap = pendingEntryMap;
    }

    @Override
    public void onSlideEnd() {
        this.fragment.adapter.markPending(this.pendingEntries);
        new RemoveContactsTask(this.fragment).execute(new HashMap[]{this.pendingEntryMap});
        this.fragment.contactCallback.showUndo(1200L);
    }

    @Override
    public void onCancel() {
        this.fragment.contactCallback.hideUndo();
    }
}
