/*
 * Handles a tap on a group row by marking the row checked in the list view and passing its URI to
 * the fragment.
 */
package com.android.contacts.group;

import android.view.View;
import android.widget.AdapterView;

class GroupBrowseItemClickListener implements AdapterView.OnItemClickListener {
    final GroupBrowseListFragment fragment;

    GroupBrowseItemClickListener(GroupBrowseListFragment groupBrowseListFragment) {
        this.fragment = groupBrowseListFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        GroupViewHolder holder = (GroupViewHolder)view.getTag();
        // Rows whose tag is not set are ignored, so only views bound with a GroupViewHolder react
        // to taps.
        if(holder != null){
            fragment.listView.setItemChecked(position, true);
            fragment.notifyGroupUri(holder.getUri());
        }
    }
}
