/*
 * Scrolls the fragment's mainList to the first contact whose section matches the letter picked on
 * the quick bar. Only a ContactsHeaderAdapter is searched; with any other adapter false is
 * returned. A match returns true at once, and a miss returns false.
 */
package com.android.contacts.list;

import com.android.contacts.ContactsApplication;
import android.widget.ListAdapter;
import com.draberen.contacts.R;

import java.util.ArrayList;

import mitara.widget.QuickBar;

class QuickBarSearchListener implements mitara.widget.QuickBarListener {
    final ContactListFragment this$0;

    QuickBarSearchListener(ContactListFragment contactlistfragment) {
        super();
        this$0 = contactlistfragment;
    }

    @Override
    public boolean onItemSelected(String letter, int action) {
        boolean flag = false;
        String alterStartWith = null;
        // A letter starting with "." loses its dots, and unless its first character is 'Z' an
        // alternative is built by moving that character one place on, e.g. ".A" gives "A" and
        // alterStartWith "B"; replace changes every occurrence of that character, not only the
        // first.
        if (letter != null && letter.startsWith(".")) {
            letter = letter.replace(".", "");
            char c = letter.charAt(0);
            if (c != 'Z') {
                char first = (char) (c + 1);
                alterStartWith = letter.replace(letter.charAt(0), first);
            }
        }
        ListAdapter adapter = this$0.mainList.getAdapter();
        if (adapter instanceof ContactsHeaderAdapter) {
            ContactsHeaderAdapter adapter2 = (ContactsHeaderAdapter) adapter;
            // The marker "1" jumps to the top without searching and returns true.
            if (String.valueOf(1).equals(letter)) {
                this$0.mainList.scrollToPosition(0, false);
                flag = true;
            } else {
                String msg = letter;
                // The marker "2" matches sections titled with the latest_contact string instead of
                // the marker itself.
                if (String.valueOf(2).equals(letter)) {
                    msg = this$0.getActivity().getString(R.string.latest_contact);
                }
                ArrayList<ContactItemInfo> contacts = adapter2.getContacts();
                if (contacts != null) {
                    for (int i = 0; i < contacts.size(); i++) {
                        // A section equal to either the letter or its alternative counts, so the
                        // earliest such contact in list order is chosen.
                        if (contacts.get(i).section.equals(msg) || contacts.get(i).section.equals(alterStartWith)) {
                            if (this$0.mainList.isScrolling()) {
                                this$0.mainList.stopScroll();
                            }
                            this$0.mainList.scrollToPosition(i, false);
                            ContactDetailCacheManager.getInstance().prefetchForView(this$0.mainList);
                            return true;
                        }
                    }
                }
                // The toast shows only for the QuickBar.MODE_CLICK action, so other actions on an empty
                // letter fail without a message.
                if (action == QuickBar.MODE_CLICK) {
                    ContactsApplication.showToast(this$0.getString(R.string.quickbar_no_contacts, new Object[]{msg.toUpperCase()}), 0);
                }
            }
        }
        return flag;
    }

    @Override
    public void onClear() {
    }
}
