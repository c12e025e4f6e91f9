package com.android.contacts.list;

import com.android.contacts.util.GroupNameComparator;

import java.util.Comparator;

/**
 * Sorts by call count in descending order, so the most called come first, and uses the name
 * fallback when counts are equal.
 */
public class FrequencyComparator implements Comparator {
    GroupNameComparator fallbackComparator;

    public FrequencyComparator() {
        this.fallbackComparator = new GroupNameComparator();
    }

    public int compareByFrequency(ContactItemInfo contact1, ContactItemInfo contact2) {
        // The arguments are swapped on purpose, which gives a descending order, e.g. 5 calls before
        // 2.
        int c = Integer.compare(contact2.timesContacted, contact1.timesContacted);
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
