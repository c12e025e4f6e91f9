/*
 * Removes a number from the blacklist when the selected do-not-disturb button is tapped, then
 * shows a confirmation toast. It uses the adapter's blacklist manager through
 * BlacklistStateCallback, and that manager is created before this listener exists.
 */
package com.android.contacts.dialpad;

import android.view.View;
import android.widget.Toast;

import com.draberen.contacts.R;

class RemoveBlacklistListener implements View.OnClickListener {
    final BlacklistStateCallback parent;
    private final String number;

    RemoveBlacklistListener(BlacklistStateCallback blacklistStateCallback, String str) {
        this.parent = blacklistStateCallback;
        this.number = str;
    }

    @Override
    public void onClick(View view) {
        this.parent.adapter.blacklistManager.removeFromBlacklist(this.number);
        Toast.makeText(this.parent.adapter.context, R.string.toast_remove_blacklist_done, 0).show();
    }
}
