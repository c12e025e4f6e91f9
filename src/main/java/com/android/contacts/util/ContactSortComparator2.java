package com.android.contacts.util;

import com.android.contacts.ContactUtils;
import com.android.contacts.list.SortableContact;

import java.util.Comparator;

public class ContactSortComparator2 implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        return compareEntries((SortableContact)object1, (SortableContact)object2);
    }

    /**
     * Compares two contact entries.
     *
     * @param entry1 the first contact entry.
     * @param entry2 the second contact entry.
     *
     * @return a negative integer, zero, or a positive integer as the first
     *         argument is less than, equal to, or greater than the second
     */
    public int compareEntries(SortableContact entry1, SortableContact entry2) {
        // Starts at 1, which is the result when only entry1 is starred, so starred entries sort
        // after unstarred ones.
        int cmp = 1;
        if (!entry1.starred || entry2.starred) {
            if (!entry1.starred && entry2.starred) {
                cmp = -1;
            } else if (entry1.starred && entry2.starred) {
                // A name counts as having a digit if it contains or starts with one.
                boolean digitBefore = ContactUtils.containsDigits(entry1.displayName) ||
                  ContactUtils.startsWithDigit(entry1.displayName);
                
                boolean digitBehind = ContactUtils.containsDigits(entry2.displayName) ||
                  ContactUtils.startsWithDigit(entry2.displayName);
                
                // Among starred entries, names without digits come first.
                if (digitBefore == false && digitBehind == true) {
                    cmp = -1;
                }
                else if (digitBefore == true && digitBehind == false) {
                    // cmp stays 1
                }
                else {
                    // Phonetic names are compared only when both names are on the same side of the
                    // digit test; a null phonetic name sorts before a non-null one.
                    if (entry1.phoneticName == null && entry2.phoneticName == null) {
                        cmp = 0;
                    }
                    else if (entry1.phoneticName != null && entry2.phoneticName == null) {
                        // cmp stays 1
                    }
                    else if (entry1.phoneticName == null && entry2.phoneticName != null) {
                        cmp = -1;
                    }
                    else {
                        cmp = entry1.phoneticName.compareToIgnoreCase(entry2.phoneticName);
                    }
                }
            } else {
                // Two unstarred entries always compare equal.
                cmp = 0;
            }
        }
        return cmp;
    }
}
