/*
 * Records the index of the dialog item picked as the fragment's importChoice, which
 * ConfirmOptionListener later passes to handleImportOption.
 */
package com.android.contacts.list;

import android.content.DialogInterface;

class SortOptionListener implements DialogInterface.OnClickListener {
    final ContactListFragment this$0;

    SortOptionListener(ContactListFragment contactlistfragment) {
        super();
        this$0 = contactlistfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this$0.importChoice = which;
    }
}
