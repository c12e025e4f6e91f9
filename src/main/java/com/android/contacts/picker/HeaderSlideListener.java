/*
 * Passes slide-to-check events from the headered main list to the fragment's itemSelectListener,
 * naming mainList as the source. Before forwarding a check change it collapses the quick bar; with
 * no listener, positions read as unchecked and changes are dropped.
 */
package com.android.contacts.picker;

import com.android.contacts.list.SlideListener;

class HeaderSlideListener implements SlideListener {
    final ContactPickerFragment fragment;

    HeaderSlideListener(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public boolean isItemChecked(int position) {
        return this.fragment.itemSelectListener != null ? this.fragment.itemSelectListener.isItemChecked(this.fragment.mainList, position) : false;
    }

    @Override
    public void onItemChecked(int position, boolean on) {
        if (this.fragment.quickBar != null) {
            this.fragment.quickBar.collapseAnimated();
        }
        if (this.fragment.itemSelectListener != null) {
            this.fragment.itemSelectListener.onCheckChanged(this.fragment.mainList, position, on);
        }
    }
}
