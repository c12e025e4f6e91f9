/*
 * Points the quick bar's surname lookup at the fragment's main list: moves go through
 * setPositionConsiderHeader, and the adapter is read from mainList on each call, so a swapped
 * adapter is picked up.
 */
package com.android.contacts.picker;

import android.widget.ListAdapter;

import com.android.contacts.ListPositionCallback;

class ListPositionCallbackImpl extends ListPositionCallback {
    final ContactPickerFragment fragment;

    ListPositionCallbackImpl(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public void moveToPosition(int position) {
        this.fragment.mainList.setPositionConsiderHeader(position);
    }

    @Override
    public ListAdapter getListAdapter() {
        return this.fragment.mainList.getAdapter();
    }
}
