package com.android.contacts.list;

import java.util.HashSet;

/**
 * The contact ids checked in the contacts tab's selection mode.
 */
class SelectedIdSet extends HashSet<Long> {
    final ContactListFragment this$0;

    SelectedIdSet(ContactListFragment fragment) {
        this$0 = fragment;
    }
}
