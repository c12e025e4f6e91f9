package com.android.contacts.list;

import java.util.ArrayList;

class BcrAdapter extends BaseContactsAdapter {

    /**
     * Adds nothing to BaseContactsAdapter.
     */
    BcrAdapter(ContactListFragment fragment, ArrayList items) {
        super(fragment, items);
    }
}
