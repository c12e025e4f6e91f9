/*
 * Handles a tap on a row's blacklist button while its number is not blacklisted. A blank number
 * only shows a toast. Any other number starts a ContactInfoLoader with the call entry and shows a
 * done toast. A ContactsActivity host is then flagged that the blacklist changed. The context and
 * the blacklist manager come through the BlacklistStateCallback that created this listener.
 */
package com.android.contacts.dialpad;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.contacts.CallLogEntry;
import com.android.contacts.ContactsActivity;
import com.android.contacts.util.ContactInfoLoader;
import com.draberen.contacts.R;

class AddBlacklistListener implements View.OnClickListener {
    final BlacklistStateCallback parent;
    private final String number;
    private final CallLogEntry callInfo;

    AddBlacklistListener(BlacklistStateCallback blacklistStateCallback, String str, CallLogEntry call) {
        this.parent = blacklistStateCallback;
        this.number = str;
        this.callInfo = call;
    }

    @Override
    public void onClick(View view) {
        // trim() runs before the empty test, so a number made only of spaces counts as blank; the
        // number must be non-null for trim() to run.
        if (TextUtils.isEmpty(this.number.trim())) {
            // 0 is Toast.LENGTH_SHORT; on a blank number nothing is loaded and the host is not
            // flagged.
            Toast.makeText(this.parent.adapter.context, R.string.toast_no_support_blacklist, 0).show();
            return;
        }
        new ContactInfoLoader(this.parent.adapter.context, this.parent.adapter.blacklistManager).execute(new CallLogEntry[]{this.callInfo});
        Toast.makeText(this.parent.adapter.context, R.string.toast_join_blacklist_done, 0).show();
        // Only a ContactsActivity host is told the blacklist changed; any other context skips the
        // flag.
        if (this.parent.adapter.context instanceof ContactsActivity) {
            ((ContactsActivity) this.parent.adapter.context).setBlacklistChanged(true);
        }
    }
}
