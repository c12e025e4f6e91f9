package com.android.contacts.list;

import java.util.ArrayList;

/**
 * The call-frequency list; each row says how often the contact was called.
 */
class TimesAdapter extends BaseContactsAdapter {

    TimesAdapter(ContactListFragment fragment, ArrayList items) {
        super(fragment, items);
    }

    /**
     * The label is the plain decimal call count, so a contact called 7 times shows "7".
     */
    @Override
    CharSequence getLabel(ContactItemInfo contact) {
        return String.valueOf(contact.timesContacted);
    }
}
