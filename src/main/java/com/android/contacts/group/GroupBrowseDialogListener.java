/*
 * Starts group creation in the account the user picked from a dialog.
 */
package com.android.contacts.group;

import android.content.DialogInterface;

import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

class GroupBrowseDialogListener implements DialogInterface.OnClickListener {
    final GroupBrowseListFragment fragment;
    private final List accounts;

    GroupBrowseDialogListener(GroupBrowseListFragment groupBrowseListFragment, List list) {
        this.fragment = groupBrowseListFragment;
        this.accounts = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped dialog entry, so the list must be in the same order as
        // the dialog items; for example, which 1 picks accounts.get(1).
        fragment.startCreateGroup((AccountWithDataSet) accounts.get(which));
    }
}
