package com.android.contacts.list;

import java.util.ArrayList;

/**
 * The base of the display modes' list adapters.
 */
class BaseContactsAdapter extends ContactsHeaderAdapter {

    /**
     * Passes the fragment and items through unchanged.
     */
    BaseContactsAdapter(ContactListFragment fragment, ArrayList items) {
        super(fragment, items);
    }
}
