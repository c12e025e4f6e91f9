package com.android.contacts.list;

import android.net.Uri;

import com.android.contacts.group.GroupDetailCallbacks;
import com.android.contacts.group.GroupDetailFragment;
import com.draberen.contacts.R;

/**
 * Connects the group browse list to the groups view: a tapped group opens in the detail page, and
 * the group buttons follow the selection.
 */
class GroupSelectionHandler implements GroupDetailCallbacks {
    final ContactListFragment this$0;

    GroupSelectionHandler(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onMemberClick(Uri groupUri) {
        // The detail fragment is looked up and set up on the first tap only; later taps just load
        // the new group.
        if (this$0.groupDetailFragment == null) {
            this$0.groupDetailFragment = (GroupDetailFragment) this$0.getChildFragmentManager()
                    .findFragmentById(R.id.groupdetailview);
            this$0.groupDetailFragment.setViewFlipper(this$0.groupViewFlipper);
            this$0.groupDetailFragment.setColumnProvider(this$0.nameOrder);
        }
        this$0.groupDetailFragment.loadGroup(groupUri);
    }

    @Override
    public void onCountChanged(int count) {
        // Removal is enabled only for a positive count; zero disables it.
        this$0.setRemoveGroupEnabled(count > 0);
    }

    @Override
    public void onSelectionCleared() {
        // A cleared selection turns the group buttons off.
        this$0.updateGroupButtons(false);
    }

    @Override
    public void onModeChanged(boolean hasGroups) {
        this$0.editGroupButton.setEnabled(hasGroups);
    }
}
