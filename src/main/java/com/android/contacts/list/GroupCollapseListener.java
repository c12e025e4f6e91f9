package com.android.contacts.list;

import android.widget.ExpandableListView;

/**
 * Forgets a city group once it is collapsed.
 */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final ContactListFragment this$0;

    GroupCollapseListener(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Removed by the adapter's group id, matching how GroupExpandListener stores it.
        this$0.expandedGroups.remove(this$0.cityList.getExpandableListAdapter().getGroupId(groupPosition));
    }
}
