package com.android.contacts.list;

import java.util.HashSet;

/**
 * The contact ids checked in the contacts tab's selection mode; each change updates the tab's
 * count and Delete button.
 */
class SelectedIdSet extends HashSet<Long> {
    final ContactListFragment this$0;

    SelectedIdSet(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public boolean add(Long id) {
        // The count is reported even when the id was already present. addAll goes through add and
        // reports once per element.
        boolean added = super.add(id);
        this$0.updateSelectionCount(size());
        return added;
    }

    @Override
    public boolean remove(Object id) {
        boolean removed = super.remove(id);
        this$0.updateSelectionCount(size());
        return removed;
    }

    @Override
    public void clear() {
        // Reports 0 directly once the set is emptied.
        super.clear();
        this$0.updateSelectionCount(0);
    }
}
