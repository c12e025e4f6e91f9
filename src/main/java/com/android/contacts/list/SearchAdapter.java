package com.android.contacts.list;

import java.util.ArrayList;

/**
 * The search overlay's matches.
 */
class SearchAdapter extends BaseContactsAdapter {

    SearchAdapter(ContactListFragment fragment, ArrayList items) {
        super(fragment, items);
    }

    public ContactItemInfo getContact(int position) {
        // Throws ClassCastException if the item is not a ContactItemInfo.
        return (ContactItemInfo) getItem(position);
    }
}
