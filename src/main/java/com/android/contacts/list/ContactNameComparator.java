/*
 * Orders ContactItemInfo entries by sortKey3. An entry with a non-empty key comes before one
 * without, and two empty keys fall back to GroupNameComparator.compareEntries.
 */
package com.android.contacts.list;

import android.text.TextUtils;

import com.android.contacts.util.GroupNameComparator;

import java.util.Comparator;

public class ContactNameComparator implements Comparator {
    GroupNameComparator fallbackComparator;
    final ContactListFragment this$0;

    public ContactNameComparator(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
        this.fallbackComparator = new GroupNameComparator();
    }

    public int compareByName(ContactItemInfo contact1, ContactItemInfo contact2) {
        if (TextUtils.isEmpty(contact2.sortKey3) && !TextUtils.isEmpty(contact1.sortKey3)) {
            return -1;
        }
        if (!TextUtils.isEmpty(contact2.sortKey3) && TextUtils.isEmpty(contact1.sortKey3)) {
            return 1;
        } else if (TextUtils.isEmpty(contact2.sortKey3) && TextUtils.isEmpty(contact1.sortKey3)) {
            return this.fallbackComparator.compareEntries(contact1, contact2);
        } else {
            // The second entry's key is compared against the first's, so non-empty keys sort in
            // descending case-insensitive order, e.g. "b" before "a".
            return contact2.sortKey3.compareToIgnoreCase(contact1.sortKey3);
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((ContactItemInfo) lhs, (ContactItemInfo) rhs);
    }
}
