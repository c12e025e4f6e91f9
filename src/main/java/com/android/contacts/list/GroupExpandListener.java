package com.android.contacts.list;

import android.widget.ExpandableListView;

/**
 * Remembers the expanded city groups, so a reload expands them again.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ContactListFragment this$0;

    GroupExpandListener(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keyed by group id rather than position so the entry survives a reload; the stored value
        // is always 0.
        this$0.expandedGroups.put(this$0.cityList.getExpandableListAdapter().getGroupId(groupPosition), 0);
    }
}
