/*
 * Toggles one send row when it is tapped. The row's item and child views are captured when the
 * adapter binds the row. A tap flips the row's entry in the adapter's checkedItems and updates the
 * checkbox and text colors to match GroupSendAdapter.getView. It then reports the new count to the
 * fragment.
 */
package com.android.contacts.group;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

class GroupSendClickListener implements View.OnClickListener {
    int position;
    final GroupSendAdapter adapter;
    ContactItemInfo item;
    public CheckBox checkBox;
    public TextView nameView, labelView;

    public GroupSendClickListener(GroupSendAdapter adapter,int pos,View convertView) {
        this.adapter = adapter;
        this.position = pos;
        // The item is read by position at bind time, so the listener stays tied to that item even
        // if the list changes before the tap.
        item = (ContactItemInfo) adapter.items.get(this.position);
        this.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        nameView = (TextView) convertView.findViewById(R.id.Name);
        labelView = (TextView) convertView.findViewById(R.id.label);
    }

    @Override
    public void onClick(View v) {
        // Whether the data id is in checkedItems decides which way the row toggles, so the map,
        // not the checkbox, holds the real state.
        if (!adapter.checkedItems.containsKey(item.dataId)) {
            checkBox.setChecked(true);
            adapter.checkedItems.put(item.dataId, item.value);
            nameView.setTextColor(adapter.nameColor);
            labelView.setTextColor(adapter.checkedLabelColor);
        } else {
            checkBox.setChecked(false);
            adapter.checkedItems.remove(item.dataId);
            nameView.setTextColor(adapter.nameColor);
            labelView.setTextColor(adapter.subLabelColor);
        }
        adapter.fragment.updateCheckedCount(adapter.checkedItems.size());
    }

}
