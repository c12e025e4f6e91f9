package com.android.contacts.picker;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the picker when the data it lists changes.
 */
public class ContactsObserver extends ContentObserver {
    final ContactPickerFragment fragment;

    public ContactsObserver(ContactPickerFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Changes that arrive while the fragment has no activity are dropped, so no reload runs
        // without one.
        if (this.fragment.getActivity() != null) {
            this.fragment.reloadData();
        }
    }
}
