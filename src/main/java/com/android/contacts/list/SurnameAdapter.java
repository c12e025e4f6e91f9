package com.android.contacts.list;

import java.util.ArrayList;

/**
 * Adds nothing to BaseContactsAdapter; the constructor only passes the fragment and items on.
 */
class SurnameAdapter extends BaseContactsAdapter {

    SurnameAdapter(ContactListFragment fragment, ArrayList items) {
        super(fragment, items);
    }
}
