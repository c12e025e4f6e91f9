/*
 * Tracks checked rows of the fragment's cityList by storing each row's groupId in the fragment's
 * shared selectedIds. A flat list position is turned into a packed expandable position, split into
 * group and child indexes, and used to fetch the row's ContactItemInfo from the adapter.
 */
package com.android.contacts.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;

import com.android.contacts.smartisanosquickcontact.QuickContactExpandableListView;
import com.draberen.contacts.R;

class ExpandableSelectionListener implements SelectionCallback {
    final ContactListFragment this$0;

    ExpandableSelectionListener(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void setChecked(int position, boolean isChecked) {
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // position 12 with 10 first visible gives child 2.
        View targetView = this$0.cityList.getChildAt(position - this$0.cityList.getFirstVisiblePosition());
        ExpandableListAdapter adapter = this$0.cityList.getExpandableListAdapter();
        CheckBox check = (CheckBox) targetView.findViewById(R.id.checkBox);
        if (check != null) {
            check.setChecked(isChecked);
            long expandedPosition = this$0.cityList.getExpandableListPosition(position);
            ContactItemInfo item = (ContactItemInfo) adapter.getChild(QuickContactExpandableListView.getPackedPositionGroup(expandedPosition), QuickContactExpandableListView.getPackedPositionChild(expandedPosition));
            if (isChecked) {
                // The contains check keeps each groupId in selectedIds at most once; unchecking
                // removes it only when present.
                if (!this$0.selectedIds.contains(item.groupId)) {
                    this$0.selectedIds.add(item.groupId);
                }
            } else if (this$0.selectedIds.contains(item.groupId)) {
                this$0.selectedIds.remove(item.groupId);
            }
        }
    }

    @Override
    public boolean isChecked(int position) {
        ExpandableListAdapter adapter = this$0.cityList.getExpandableListAdapter();
        long expandedPosition = this$0.cityList.getExpandableListPosition(position);
        return this$0.selectedIds.contains(((ContactItemInfo) adapter.getChild(QuickContactExpandableListView.getPackedPositionGroup(expandedPosition), QuickContactExpandableListView.getPackedPositionChild(expandedPosition))).groupId);
    }
}
