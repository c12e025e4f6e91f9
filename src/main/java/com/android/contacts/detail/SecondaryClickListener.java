/*
 * On click, sends the fragment's actionTarget to its listener as a secondary action, skipping the
 * call when scheduleOnce returns true or no listener is set.
 */
package com.android.contacts.detail;

import android.view.View;

import com.android.contacts.ContactUtils;

class SecondaryClickListener implements View.OnClickListener {
    final DetailViewAdapter owner;

    SecondaryClickListener(final DetailViewAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(final View view) {
        if (ContactUtils.scheduleOnce() || this.owner.fragment.listener == null) {
            return;
        }
        this.owner.fragment.listener.onSecondaryAction(this.owner.fragment.actionTarget);
    }
}
