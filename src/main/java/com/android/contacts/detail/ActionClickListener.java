/*
 * Forwards a click to the owning adapter's fragment listener as its primary action, ignoring it
 * when scheduleOnce returns true or no listener is set.
 */
package com.android.contacts.detail;

import android.view.View;

import com.android.contacts.ContactUtils;

class ActionClickListener implements View.OnClickListener {
    final DetailViewAdapter owner;

    ActionClickListener(final DetailViewAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(final View view) {
        if (ContactUtils.scheduleOnce() || this.owner.fragment.listener == null) {
            return;
        }
        this.owner.fragment.listener.onPrimaryAction();
    }
}
