/*
 * Connects the list's slide-to-select gestures to the adapter's checked state. When setItemChecked
 * reports a change, the adapter position is turned into a child index, for example position 12
 * with first visible 9 gives child 3, and that row's checkbox and the remove button are updated.
 */
package com.android.contacts.calllog;

import com.android.contacts.list.SlideListener;

class CallLogSelectionListener implements SlideListener {
    final CallLogFragment fragment;

    CallLogSelectionListener(CallLogFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onItemChecked(int position, boolean selected) {
        if (fragment.adapter.setItemChecked(position, selected)) {
            CallLogListItemViews itemViews = fragment.getItemViews(fragment.listView.getChildAt(position - fragment.listView.getFirstVisiblePosition()));
            itemViews.checkBox.setChecked(selected);
            fragment.updateButtons();
        }
    }

    @Override
    public boolean isItemChecked(int position) {
        return fragment.adapter.isItemChecked(position);
    }
}
