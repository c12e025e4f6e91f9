/*
 * Sends an edit request for one group row's URI to the list adapter's callbacks when the view it
 * is set on is clicked.
 */
package com.android.contacts.group;

import android.net.Uri;
import android.view.View;

class GroupEditClickListener implements View.OnClickListener {
    final GroupListAdapter owner;
    private Uri uri;

    public GroupEditClickListener(GroupListAdapter groupListAdapter, Uri uri) {
        this.owner = groupListAdapter;
        this.uri = uri;
    }
    public void onClick(View arg) {
        this.owner.callbacks.onEditGroup(uri);
    }
}
