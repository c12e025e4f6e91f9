/*
 * Refreshes the favorites fragment's adapter whenever observed contact data changes and, when
 * allowed, asks the fragment's handler to reload.
 */
package com.android.contacts.list;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsContentObserver extends ContentObserver {
    final PhoneFavoriteFragment fragment;

    public ContactsContentObserver(PhoneFavoriteFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (this.fragment.adapter != null) {
            this.fragment.adapter.refresh(false);
        }
        // The reload is requested only while the fragment is attached, providerNormal is set and
        // edit mode is off. Removing any pending message 2 first collapses a burst of changes into
        // one queued message.
        if (this.fragment.getActivity() != null && this.fragment.providerNormal && !this.fragment.inEditMode) {
            this.fragment.handler.removeMessages(2);
            this.fragment.handler.sendEmptyMessage(2);
        }
    }
}
