package com.android.contacts.dialpad;

import com.android.contacts.util.GroupNameComparator;

import java.util.Comparator;

class DialpadNameComparator implements Comparator {
    final T9SearchManager owner;
    GroupNameComparator helper;

    @Override
    public int compare(Object obj, Object obj2) {
        return compareItems((DialpadContact) obj, (DialpadContact) obj2);
    }

    DialpadNameComparator(T9SearchManager t9SearchManager) {
        this.owner = t9SearchManager;
        this.helper = new GroupNameComparator();
    }

    /**
     * Entries with a contactUri come first, then more uses, then newer use, then name, then
     * ascending id.
     */
    public int compareItems(DialpadContact dialpadContact, DialpadContact dialpadContact2) {
        // entries with a contact come before plain call log entries
        if (!(dialpadContact.contactUri == null && dialpadContact2.contactUri == null)) {
            if (dialpadContact.contactUri == null) {
                return 1;
            }
            if (dialpadContact2.contactUri == null) {
                return -1;
            }
        }
        // b is compared against a so that more calls (type) come first. contactId below
        // follows the same rule, with newer entries first.
        int compare = Integer.compare(dialpadContact2.type, dialpadContact.type);
        if (compare == 0) {
            compare = Long.compare(dialpadContact2.contactId, dialpadContact.contactId);
        }
        if (compare == 0) {
            compare = this.helper.compareEntries(dialpadContact, dialpadContact2);
        }
        if (compare == 0) {
            return Long.compare(dialpadContact.firstSeen, dialpadContact2.firstSeen);
        }
        return compare;
    }
}
