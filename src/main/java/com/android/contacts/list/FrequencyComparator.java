package com.android.contacts.list;

import com.android.contacts.util.GroupNameComparator;

import java.util.Comparator;

/**
 * Sorts by type in descending order, so higher types come first, and uses the name fallback when
 * types are equal.
 */
public class FrequencyComparator implements Comparator {
    GroupNameComparator fallbackComparator;

    public FrequencyComparator() {
        this.fallbackComparator = new GroupNameComparator();
    }

    public int compareByFrequency(ContactItemInfo contact1, ContactItemInfo contact2) {
        // The arguments are swapped on purpose, which gives a descending order, e.g. type 5 before
        // type 2.
        int c = Integer.compare(contact2.type, contact1.type);
        if (c == 0) {
            return this.fallbackComparator.compareEntries(contact1, contact2);
        }
        return c;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByFrequency((ContactItemInfo) lhs, (ContactItemInfo) rhs);
    }
}
