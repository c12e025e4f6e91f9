/*
 * Caches the three views of a group header row, tagged on the row for reuse.
 */
package com.android.contacts.list;

import android.widget.TextView;

class GroupHeaderHolder {
    final ContactExpandableAdapter owner;
    TextView groupCount;
    TextView groupName;
    TextView icon;

    GroupHeaderHolder(ContactExpandableAdapter owner) {
        this.owner = owner;
    }
}
