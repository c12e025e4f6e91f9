/*
 * On click, builds a dialog from the fragment's context and contact data, stores it on the
 * fragment and shows it; nothing happens when scheduleOnce returns true or no contact data is
 * loaded.
 */
package com.android.contacts.detail;

import android.view.View;

import com.android.contacts.ContactUtils;

class DialogClickListener implements View.OnClickListener {
    final DetailViewAdapter owner;

    DialogClickListener(final DetailViewAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(final View view) {
        if (ContactUtils.scheduleOnce() || this.owner.fragment.contactData == null) {
            return;
        }
        this.owner.fragment.dialog = LongPressRunnable.createDialog(this.owner.fragment.context, this.owner.fragment.contactData);
        this.owner.fragment.dialog.show();
    }
}
