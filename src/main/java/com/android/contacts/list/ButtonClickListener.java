package com.android.contacts.list;

import android.view.View;

/**
 * Any click on the attached view deletes every contact currently selected.
 */
class ButtonClickListener implements View.OnClickListener {
    final ContactListFragment this$0;

    ButtonClickListener(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
        super();
    }

    @Override
    public void onClick(View view) {
        this$0.deleteSelectedContacts();
    }
}
