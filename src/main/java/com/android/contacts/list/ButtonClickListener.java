/*
 * Forwards a click on the attached view to the fragment's deleteSelectedContacts, using the
 * fragment reference given at construction.
 */
package com.android.contacts.list;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ContactListFragment this$0;

    ButtonClickListener(ContactListFragment contactlistfragment) {
        super();
        this$0 = contactlistfragment;
    }

    @Override
    public void onClick(View view) {
        this$0.deleteSelectedContacts();
    }
}
