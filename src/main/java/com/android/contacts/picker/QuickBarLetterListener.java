package com.android.contacts.picker;

import com.android.contacts.ContactsApplication;
import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

import mitara.widget.QuickBar;

class QuickBarLetterListener implements mitara.widget.QuickBarListener {
    final ContactPickerFragment fragment;

    QuickBarLetterListener(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    /**
     * Scrolls to the first contact whose header equals the letter, and returns false if none does.
     * The index is into allContacts, so it is right only when the main list shows them in that
     * order. A toast is shown only in mode QuickBar.MODE_CLICK.
     */
    @Override
    public boolean onItemSelected(String letter, int mode) {
        int i = 0;
        while (i < this.fragment.allContacts.size()) {
            if (!((ContactItemInfo) this.fragment.allContacts.get(i)).sectionLetter.equals(letter)) {
                i++;
            } else {
                this.fragment.mainList.scrollToPosition(i, false);
                return true;
            }
        }
        if (mode == QuickBar.MODE_CLICK) {
            ContactsApplication.showToast(this.fragment.getString(R.string.quickbar_no_contacts, new Object[]{letter.toUpperCase()}), 0);
        }
        return false;
    }

    @Override
    public void onClear() {
    }
}
