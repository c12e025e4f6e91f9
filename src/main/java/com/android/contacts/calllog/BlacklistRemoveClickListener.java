/*
 * Removes a number from the blacklist when its swipe button is tapped, then closes the open row
 * and shows a short confirmation toast. It reaches the adapter's helpers through the binder's
 * owner field.
 */
package com.android.contacts.calllog;

import android.view.View;
import android.widget.Toast;

import com.draberen.contacts.R;

class BlacklistRemoveClickListener implements View.OnClickListener{
    final BlacklistButtonBinder owner;
    private final String number;

    BlacklistRemoveClickListener(BlacklistButtonBinder blacklistButtonBinder, String number) {
        this.owner = blacklistButtonBinder;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        owner.owner.blacklistHelper.removeFromBlacklist(number);
        owner.owner.swipeHelper.closeOpenedItem(true);
        Toast.makeText(owner.owner.context, R.string.toast_remove_blacklist_done, 0).show();
    }
}
