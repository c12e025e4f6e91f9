/*
 * On a dialog button click, calls the fragment's handleImportOption with its current importChoice,
 * which SortOptionListener sets as items are picked; the button index is ignored.
 */
package com.android.contacts.list;

import android.content.DialogInterface;

class ConfirmOptionListener implements DialogInterface.OnClickListener {
    final ContactListFragment this$0;

    ConfirmOptionListener(ContactListFragment contactlistfragment) {
        super();
        this$0 = contactlistfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this$0.handleImportOption(this$0.importChoice);
    }
}
