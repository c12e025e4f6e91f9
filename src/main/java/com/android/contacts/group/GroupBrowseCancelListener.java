/*
 * Handles dialog cancellation by dismissing the cancelled dialog, and skips the call when no
 * dialog is passed; the stored fragment is not used.
 */
package com.android.contacts.group;

import android.content.DialogInterface;

class GroupBrowseCancelListener implements DialogInterface.OnCancelListener {
    final GroupBrowseListFragment fragment;

    GroupBrowseCancelListener(GroupBrowseListFragment groupBrowseListFragment) {
        this.fragment = groupBrowseListFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null)
            dialog.dismiss();
    }

}
