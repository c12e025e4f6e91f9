/*
 * Links slide-to-select gestures on the group list to the fragment's adapter, which holds the
 * checked state.
 */
package com.android.contacts.group;

import android.widget.CheckBox;

import com.android.contacts.list.SlideListener;
import com.draberen.contacts.R;

class GroupBrowseCheckListener implements SlideListener {
    final GroupBrowseListFragment fragment;

    GroupBrowseCheckListener(GroupBrowseListFragment groupBrowseListFragment) {
        this.fragment = groupBrowseListFragment;
    }

    @Override
    public void onItemChecked(int position, boolean checked) {
        // The visible row's checkbox and the selected count change only when the adapter reports a
        // change. The row is found by subtracting the first visible position, so position 12 with
        // first visible 10 is child 2.
        if (fragment.adapter.setItemChecked(position, checked)) {
            ((CheckBox) fragment.listView.getChildAt(
                    position - fragment.listView.getFirstVisiblePosition())
                    .findViewById(R.id.checkbox)).setChecked(checked);
            fragment.callbacks.onCountChanged(fragment.adapter.getSelectedGroupIds()
                    .size());
        }

    }

    @Override
    public boolean isItemChecked(int position) {
        return fragment.adapter.isItemChecked(position);
    }
}
