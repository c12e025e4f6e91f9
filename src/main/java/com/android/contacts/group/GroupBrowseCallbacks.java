/*
 * Bridges group list events to the fragment. Editing opens GroupEditorActivity with an ACTION_EDIT
 * intent for the group URI. Opening a group and changes in the selected count are passed to the
 * fragment's callbacks.
 */
package com.android.contacts.group;

import android.content.Intent;
import android.net.Uri;

import com.android.contacts.activities.GroupEditorActivity;

class GroupBrowseCallbacks implements GroupListCallbacks {
    final GroupBrowseListFragment fragment;

    GroupBrowseCallbacks(GroupBrowseListFragment groupBrowseListFragment) {
        this.fragment = groupBrowseListFragment;
    }

    @Override
    public void onEditGroup(Uri groupUri) {
        Intent edit = new Intent(fragment.getActivity(), GroupEditorActivity.class);
        edit.setData(groupUri);
        edit.setAction(Intent.ACTION_EDIT);
        // Starting from the fragment, not the activity, sends the result back to the fragment
        // under request code 5.
        fragment.startActivityForResult(edit, 5);
    }

    @Override
    public void onOpenGroup(Uri groupUri) {
        fragment.callbacks.onMemberClick(groupUri);
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        fragment.callbacks.onCountChanged(selectedCount);
    }
}
