/*
 * Passes slide-to-check events from the second contact list to the fragment's itemSelectListener,
 * naming contactList as the source. With no listener set, every position reads as unchecked and
 * check changes are dropped.
 */
package com.android.contacts.picker;

import com.android.contacts.list.SlideListener;

class ContactSlideListener implements SlideListener {
    final ContactPickerFragment fragment;

    ContactSlideListener(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public boolean isItemChecked(int position) {
        return this.fragment.itemSelectListener != null ? this.fragment.itemSelectListener.isItemChecked(this.fragment.contactList, position) : false;
    }

    @Override
    public void onItemChecked(int position, boolean on) {
        if (this.fragment.itemSelectListener != null) {
            this.fragment.itemSelectListener.onCheckChanged(this.fragment.contactList, position, on);
        }
    }
}
