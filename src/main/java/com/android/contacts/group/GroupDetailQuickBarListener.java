/*
 * Scrolls the group member list when an entry on the quick bar index is picked.
 */
package com.android.contacts.group;

import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

import mitara.widget.QuickBar;

class GroupDetailQuickBarListener implements mitara.widget.QuickBarListener {
    final GroupDetailFragment fragment;

    GroupDetailQuickBarListener(GroupDetailFragment groupDetailFragment) {
        this.fragment = groupDetailFragment;
    }

    @Override
    public void onClear() {
        // do nothing
    }

    @Override
    public boolean onItemSelected(String item, int type) {
        boolean backValue = true;
        // The item "1" jumps to the very top and always reports success. Any other item is passed
        // to scrollToLetter as a letter, and that result is returned.
        if ("1".equals(item)) {
            fragment.listView.setSelectionFromTop(0, 0);
        } else {
            backValue = fragment.scrollToLetter(item);
            // A toast appears only for type QuickBar.MODE_CLICK and only when no contact matches the
            // letter.
            if (type == QuickBar.MODE_CLICK && !backValue) {
                // The letter is shown upper-cased in the message, so "b" appears as B.
                ContactsApplication.showToast(fragment.getString(R.string.quickbar_no_contacts, item.toUpperCase()), 0);
            }
        }
        return backValue;
    }
}
