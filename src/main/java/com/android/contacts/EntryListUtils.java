package com.android.contacts;

import com.android.contacts.model.ValuesDelta;

import java.util.ArrayList;

/**
 * Merging the rows of several raw contacts: a row whose kind and value repeat an earlier row is
 * dropped.
 */
public class EntryListUtils {
    /**
     * Walks from the end so that removing index i leaves the unvisited indices below it in place.
     * The first occurrence is kept: [phone A, email B, phone A] becomes [phone A, email B].
     */
    public static void removeDuplicates(ArrayList<ValuesDelta> entries) {
        for (int i = entries.size() - 1; i > 0; i--) {
            ValuesDelta entry = entries.get(i);
            for (int j = 0; j < i; j++) {
                ValuesDelta earlier = entries.get(j);
                // Rows are compared by mimetype and their data1 value only.
                if (ContactUtils.isSameContactData(earlier.getMimetype(), earlier.getAsString("data1"),
                        entry.getMimetype(), entry.getAsString("data1"))) {
                    entries.remove(i);
                    break;
                }
            }
        }
    }
}
