package com.android.contacts.list;

import android.text.TextUtils;

import com.android.contacts.util.GroupNameComparator;

import java.util.Comparator;

/**
 * Orders contacts by their group sort key (city or company), keys first and contacts without one
 * last, then by name, so that each group's contacts are adjacent.
 */
class SortKeyComparator implements Comparator<ContactItemInfo> {
    final ContactListFragment this$0;
    private final GroupNameComparator nameComparator = new GroupNameComparator();

    SortKeyComparator(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public int compare(ContactItemInfo lhs, ContactItemInfo rhs) {
        boolean lhsEmpty = TextUtils.isEmpty(lhs.groupSortKey);
        boolean rhsEmpty = TextUtils.isEmpty(rhs.groupSortKey);
        if (lhsEmpty != rhsEmpty) {
            // Contacts without a key sort after every keyed contact.
            return lhsEmpty ? 1 : -1;
        }
        // Case is ignored, so "Beijing" and "beijing" form one group. Two empty keys fall through
        // to the name.
        int result = lhsEmpty ? 0 : lhs.groupSortKey.compareToIgnoreCase(rhs.groupSortKey);
        return result != 0 ? result : nameComparator.compareEntries(lhs, rhs);
    }
}
