/*
 * Receives the blacklist lookup result for one call log number and sets up its swipe button to
 * match. A blacklisted number gets the selected icon and a remove action, and any other number
 * gets the plain icon and an add action. The listeners it creates reach the adapter through its
 * owner field.
 */
package com.android.contacts.calllog;

import android.widget.ImageButton;

import com.android.contacts.CallLogEntry;
import com.android.contacts.util.BlacklistCallback;
import com.draberen.contacts.R;

class BlacklistButtonBinder implements BlacklistCallback{
    private final ImageButton button;
    private final String number;
    final CallLogAdapter owner;
    private final CallLogEntry contact;

    BlacklistButtonBinder(CallLogAdapter callLogAdapter, ImageButton button, String number, CallLogEntry contact) {
        this.owner = callLogAdapter;
        this.button = button;
        this.number = number;
        this.contact = contact;
    }

    @Override
    public void onResult(boolean isBlack, boolean isFromDB) {
        // Each result replaces the button's listener, so a later result overrides an earlier one;
        // isFromDB does not change what is set.
        if (isBlack) {
            button.setBackgroundResource(R.drawable.scroll_right_no_distrub_selected_selector);
            button.setOnClickListener(new BlacklistRemoveClickListener(this, number));
        } else {
            button.setBackgroundResource(R.drawable.scroll_right_no_distrub_selector);
            button.setOnClickListener(new BlacklistAddClickListener(this, number, contact));
        }
    }
}
