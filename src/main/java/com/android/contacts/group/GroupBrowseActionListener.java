/*
 * Forwards a click on the bound action to the fragment's showUndoDeletion, so that action brings
 * back the group list's undo-deletion display.
 */
package com.android.contacts.group;

import com.android.contacts.widget.OnActionClickListener;

class GroupBrowseActionListener implements OnActionClickListener {
    final GroupBrowseListFragment fragment;

    GroupBrowseActionListener(GroupBrowseListFragment groupBrowseListFragment) {
        this.fragment = groupBrowseListFragment;
    }

    @Override
    public void onClick() {
        fragment.showUndoDeletion();
    }
}
