/*
 * Handles a click on a group row according to the adapter's state. Clicks are ignored while an
 * animation runs. In selection mode, a click toggles the group's id and title in the adapter's
 * shared selection sets, updates the checkbox and reports the new count. Otherwise the click opens
 * the group.
 */
package com.android.contacts.group;

import android.net.Uri;
import android.view.View;

import com.android.contacts.ContactUtils;

class GroupSelectClickListener implements View.OnClickListener {
    final GroupListAdapter owner;
    private GroupViewHolder holder;
    private long groupId;
    private Uri uri;
    private String title;

    public GroupSelectClickListener(GroupListAdapter groupListAdapter, GroupViewHolder groupViewHolder) {
        this.owner = groupListAdapter;
        this.holder = groupViewHolder;
        // The id, URI and title are copied from the holder at construction, so if the holder is
        // rebound later, this listener keeps the old values.
        groupId = this.holder.getGroupId();
        uri = this.holder.getUri();
        title = this.holder.getTitle();
    }

    @Override
    public void onClick(View v) {
        if (owner.animating) {
            // do nothing;
        } else if (owner.selectionMode) {
            if (owner.selectedGroupIds.contains(groupId)) {
                owner.selectedGroupIds.remove(groupId);
                owner.selectedGroupTitles.remove(title);
                holder.checkBox.setChecked(false);
                owner.callbacks.onSelectionChanged(owner.selectedGroupIds.size());
            } else {
                owner.selectedGroupIds.add(groupId);
                owner.selectedGroupTitles.add(title);
                holder.checkBox.setChecked(true);
                owner.callbacks.onSelectionChanged(owner.selectedGroupIds.size());
            }
        } else {
            // The group opens only when ContactUtils.scheduleOnce() returns false.
            if (!ContactUtils.scheduleOnce()) {
                owner.callbacks.onOpenGroup(uri);
            }
        }
    }

}
