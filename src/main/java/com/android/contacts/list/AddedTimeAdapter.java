package com.android.contacts.list;

import java.util.ArrayList;

/**
 * Adds nothing to BaseContactsAdapter.
 */
class AddedTimeAdapter extends BaseContactsAdapter {

    AddedTimeAdapter(ContactListFragment fragment, ArrayList items) {
        super(fragment, items);
    }
}
