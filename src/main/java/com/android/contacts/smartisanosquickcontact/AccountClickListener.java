/*
 * Click handler tied to one raw contact and its account, which QuickContactHelper.loadAccounts
 * captures; a click opens group selection for exactly that account.
 */
package com.android.contacts.smartisanosquickcontact;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
    private final String accountName;
    private final String accountType;
    private final long rawContactId;
    final QuickContactHelper helper;

    AccountClickListener(final QuickContactHelper helper, final long rawContactId, final String accountName, final String accountType) {
        this.helper = helper;
        this.rawContactId = rawContactId;
        this.accountName = accountName;
        this.accountType = accountType;
    }

    @Override
    public void onClick(final View view) {
        // The data set extra is always sent as an empty string.
        this.helper.openGroupSelection(this.rawContactId, this.accountName, this.accountType, "");
    }
}
