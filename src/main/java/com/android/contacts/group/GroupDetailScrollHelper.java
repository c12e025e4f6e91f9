/*
 * Lets the shared ListPositionCallback work on the group detail list by giving it the list's
 * current adapter and a way to jump to a position.
 */
package com.android.contacts.group;

import android.widget.ListAdapter;

import com.android.contacts.ListPositionCallback;

class GroupDetailScrollHelper extends ListPositionCallback {
    final GroupDetailFragment fragment;

    GroupDetailScrollHelper(GroupDetailFragment groupDetailFragment) {
        this.fragment = groupDetailFragment;
    }

    @Override
    public ListAdapter getListAdapter() {
        return fragment.listView.getAdapter();
    }

    @Override
    public void moveToPosition(int position) {
        // An offset of 0 places the target row flush with the top edge of the list.
        fragment.listView.setSelectionFromTop(position, 0);
    }
}
