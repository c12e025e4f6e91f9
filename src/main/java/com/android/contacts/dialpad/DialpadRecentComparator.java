/*
 * Orders DialpadContacts for the recent list. Higher priority comes first, then larger type, then
 * larger contactId, then GroupNameComparator. Ascending firstSeen breaks any tie left, and the
 * owner field takes no part in the comparison.
 */
package com.android.contacts.dialpad;

import com.android.contacts.util.GroupNameComparator;

import java.util.Comparator;

class DialpadRecentComparator implements Comparator {
    final T9SearchManager owner;
    GroupNameComparator helper;

    @Override
    public int compare(Object obj, Object obj2) {
        return compareItems((DialpadContact) obj, (DialpadContact) obj2);
    }

    DialpadRecentComparator(T9SearchManager t9SearchManager) {
        this.owner = t9SearchManager;
        this.helper = new GroupNameComparator();
    }

    public int compareItems(DialpadContact a, DialpadContact b) {
        int ret;
        // Example: a with priority 1 and b with priority 2 gives 1, so a sorts after b.
        if (b.priority != a.priority) {
            if (b.priority > a.priority) {
                ret = 1;
            } else {
                ret = -1;
            }
        } else {
            // Arguments are swapped so larger counts sort first, for example a type of 5 comes
            // before 2.
            ret = Integer.compare(b.type, a.type);
            if (ret == 0) {
                ret = Long.compare(b.contactId, a.contactId);
            }
            if (ret == 0) {
                ret = helper.compareEntries(a, b);
            }
        }
        // ret can only be 0 here when priorities were equal, so firstSeen decides only among items
        // of the same priority.
        if (ret == 0) {
            return Long.compare(a.firstSeen, b.firstSeen);
        }
        return ret;
    }
}
