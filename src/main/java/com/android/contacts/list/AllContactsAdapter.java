package com.android.contacts.list;

import java.util.ArrayList;

/**
 * Adds nothing to BaseContactsAdapter.
 */
class AllContactsAdapter extends BaseContactsAdapter {

    AllContactsAdapter(ContactListFragment fragment, ArrayList items) {
        super(fragment, items);
    }
}
