/*
 * Links the drag-sort list's checkbox handling to the checked state kept in the favorites adapter.
 */
package com.android.contacts.list;

import android.widget.CheckBox;

import com.draberen.contacts.R;

class ItemCheckListener implements com.android.contacts.widget.dslv.CheckListener {
    final PhoneFavoriteFragment fragment;

    ItemCheckListener(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isItemChecked(int position) {
        return this.fragment.adapter.isItemChecked(position);
    }

    @Override
    public void onItemChecked(int position, boolean value) {
        // The adapter reports whether the state changed, and only then is the row's checkbox
        // updated. The row is the child at position minus the first visible position: position 12
        // with 10 first visible is child 2.
        if (this.fragment.adapter.setItemChecked(position, value)) {
            ((CheckBox) this.fragment.listView.getChildAt(position - this.fragment.listView.getFirstVisiblePosition()).findViewById(R.id.checkbox1)).setChecked(value);
            this.fragment.updateButtonVisibility();
        }
    }
}
