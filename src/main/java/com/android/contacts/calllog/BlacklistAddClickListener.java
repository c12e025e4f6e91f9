/*
 * Handles a tap on the swipe-revealed button that adds a call log entry's number to the blacklist.
 * It closes the open row, then either rejects a blank number with a toast or hands the entry to
 * ContactInfoLoader with the adapter's blacklist helper and flags the hosting activity.
 */
package com.android.contacts.calllog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.contacts.CallLogEntry;
import com.android.contacts.ContactsActivity;
import com.android.contacts.util.ContactInfoLoader;
import com.draberen.contacts.R;

class BlacklistAddClickListener implements View.OnClickListener{
    final BlacklistButtonBinder owner;
    private final String number;
    private final CallLogEntry contact;

    BlacklistAddClickListener(BlacklistButtonBinder blacklistButtonBinder, String number, CallLogEntry contact) {
        this.owner = blacklistButtonBinder;
        this.number = number;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        owner.owner.swipeHelper.closeOpenedItem(true);
        // A number made only of whitespace counts as empty, and number must be non-null or trim()
        // throws.
        if (TextUtils.isEmpty(number.trim())) {
            Toast.makeText(owner.owner.context, R.string.toast_no_support_blacklist, 0).show();
        } else {
            new ContactInfoLoader(owner.owner.context, BlacklistAddClickListener.this.owner.owner.blacklistHelper).execute(new CallLogEntry[]{contact});
            // The success toast is shown as soon as execute returns, without waiting for the
            // loader to finish.
            Toast.makeText(owner.owner.context, R.string.toast_join_blacklist_done, 0).show();
            if (owner.owner.context instanceof ContactsActivity) {
                ((ContactsActivity) owner.owner.context).setBlacklistChanged(true);
            }
        }
    }
}
