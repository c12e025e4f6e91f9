/*
 * Takes the blacklist lookup result for one row's do-not-disturb button and swaps both its
 * background and its click listener. A blacklisted number gets the selected look and a
 * RemoveBlacklistListener; any other number gets the plain look and an AddBlacklistListener. Both
 * listeners reach the adapter's context and blacklist manager through the adapter field.
 */
package com.android.contacts.dialpad;

import android.widget.ImageButton;

import com.android.contacts.CallLogEntry;
import com.android.contacts.util.BlacklistCallback;
import com.draberen.contacts.R;

class BlacklistStateCallback implements BlacklistCallback {
    final DialpadAdapter adapter;
    private final ImageButton button;
    private final String number;
    private final CallLogEntry callInfo;

    BlacklistStateCallback(DialpadAdapter dialpadAdapter, ImageButton imageButton, String str, CallLogEntry call) {
        this.adapter = dialpadAdapter;
        this.button = imageButton;
        this.number = str;
        this.callInfo = call;
    }

    @Override
    public void onResult(boolean isBlacklisted, boolean fromCache) {
        // fromCache is not read, so cached and fresh results are handled alike.
        if (isBlacklisted) {
            this.button.setBackgroundResource(R.drawable.scroll_right_no_distrub_selected_selector);
            this.button.setOnClickListener(new RemoveBlacklistListener(this, this.number));
            // The return keeps the non-blacklisted branch below from replacing the remove listener
            // just set.
            return;
        }
        this.button.setBackgroundResource(R.drawable.scroll_right_no_distrub_selector);
        this.button.setOnClickListener(new AddBlacklistListener(this, this.number, this.callInfo));
    }
}
