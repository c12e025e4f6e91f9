/*
 * Applies slide-to-check gestures on the group detail list to the adapter the list currently
 * shows. A CheckableContactAdapter and a GroupSendAdapter each keep their own checked state. This
 * listener updates that state, shows the change in the visible row and reports the new checked
 * count to the fragment.
 */
package com.android.contacts.group;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.list.CheckableContactAdapter;
import com.android.contacts.list.SlideListener;
import com.draberen.contacts.R;

class GroupDetailCheckListener implements SlideListener {
    final GroupDetailFragment fragment;

    GroupDetailCheckListener(GroupDetailFragment groupDetailFragment) {
        this.fragment = groupDetailFragment;
    }

    @Override
    public void onItemChecked(int position, boolean value) {
        BaseAdapter adapter = (BaseAdapter) fragment.listView.getAdapter();
        if (adapter instanceof CheckableContactAdapter) {
            CheckableContactAdapter mAdapter = (CheckableContactAdapter) adapter;
            // Views are changed only when the adapter reports a real change. The visible child
            // index is the position minus the first visible position, so 7 - 5 gives child 2.
            if (mAdapter.setItemChecked(position, value)) {
                ((CheckBox) fragment.listView.getChildAt(
                        position - fragment.listView.getFirstVisiblePosition())
                        .findViewById(R.id.checkBox)).setChecked(value);
                fragment.updateCheckedCount(mAdapter.getCheckedItems().size());
            }
        } else if (adapter instanceof GroupSendAdapter) {
            GroupSendAdapter mAdapter = (GroupSendAdapter) adapter;
            // A changed send row also recolors its label, using the checked label color when
            // checked and the sub label color otherwise, the same colors GroupSendAdapter.getView
            // applies.
            if (mAdapter.setPositionChecked(position, value)) {
                View childView = fragment.listView.getChildAt(position
                        - fragment.listView.getFirstVisiblePosition());
                ((CheckBox) childView.findViewById(R.id.checkBox))
                        .setChecked(value);
                fragment.updateCheckedCount(mAdapter.getCheckedItems().size());
                TextView label = (TextView) childView.findViewById(R.id.label);
                label.setTextColor(value ? mAdapter.getCheckedLabelColor()
                        : mAdapter.getSubLabelColor());
            }
        }
    }

    @Override
    public boolean isItemChecked(int position) {
        BaseAdapter adapter = (BaseAdapter) fragment.listView.getAdapter();
        boolean backValue = false;
        // Any adapter that is not a CheckableContactAdapter is read as a GroupSendAdapter, which
        // keys its checks by the row's data id.
        if (adapter instanceof CheckableContactAdapter) {
            CheckableContactAdapter mAdapter = (CheckableContactAdapter) adapter;
            backValue = mAdapter.isItemChecked(position);
        }else{
            GroupSendAdapter mAdapter = (GroupSendAdapter) adapter;
            backValue = mAdapter.isPositionChecked(position);
        }
        return backValue;
    }
}
