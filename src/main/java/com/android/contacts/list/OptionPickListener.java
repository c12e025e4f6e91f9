/*
 * On a dialog item click, stores the chosen index as the fragment's pendingSubscription, then
 * calls importIntoAccount with the position captured at construction.
 */
package com.android.contacts.list;

import android.content.DialogInterface;

class OptionPickListener implements DialogInterface.OnClickListener {
    final ContactListFragment this$0;
    private final int val$position;

    OptionPickListener(ContactListFragment contactlistfragment, int i) {
        this$0 = contactlistfragment;
        val$position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this$0.pendingSubscription = which;
        this$0.importIntoAccount(val$position);
    }
}
