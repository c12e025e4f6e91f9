/*
 * On click, toggles the keyboard for the fragment's input view, but first shows a long toast and
 * stops when isExperimentalEnabled returns true; the toast's text resource names power save mode.
 */
package com.android.contacts.detail;

import android.view.View;

import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

class PowerSaveGuardListener implements View.OnClickListener {
    final DetailViewAdapter owner;

    PowerSaveGuardListener(final DetailViewAdapter adapter) {
        owner = adapter;
    }

    public void onClick(final View view) {
        if (ContactUtils.isExperimentalEnabled()) {
            ContactsApplication.showToast(R.string.cannot_by_power_save_mode, 1);
            return;
        }
        ContactUtils.toggleKeyboard(owner.fragment.context, owner.fragment.inputView);
    }
}
