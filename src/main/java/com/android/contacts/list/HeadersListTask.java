/*
 * Runs a slide animation on the pinned-header contact list around a delete, notifying the
 * fragment's listener at start and end. Only at the end does the adapter receive the new contacts,
 * after which the quick bar visibility is set and the contacts view updated.
 */
package com.android.contacts.list;

import com.android.contacts.PinnedHeaderList.HeadersListView;
import com.android.contacts.SlideAnimationHelper;

import java.util.ArrayList;

class HeadersListTask extends SlideAnimationHelper {
    final ContactListFragment this$0;
    private final ContactsHeaderAdapter val$adapter;
    private final ArrayList val$contacts;

    HeadersListTask(ContactListFragment contactlistfragment, HeadersListView listView, boolean z, ContactsHeaderAdapter headerAdapter, ArrayList arrayList) {
        super(listView, z);
        this$0 = contactlistfragment;
        val$adapter = headerAdapter;
        val$contacts = arrayList;
    }

    @Override
    public void onSlideStart() {
        this$0.listener.onDeleteStart();
    }

    @Override
    public void onSlideEnd() {
        int visibility = 8;
        this$0.listener.onDeleteEnd();
        val$adapter.setContacts(val$contacts);
        // In display modes 1 and 128 the quick bar is VISIBLE (0) only for 30 or more contacts and
        // GONE (8) otherwise, e.g. 29 contacts hides it; other modes leave it as it is.
        if (this$0.displayMode == 1 || this$0.displayMode == 128) {
            if (val$contacts.size() >= 30) {
                visibility = 0;
            }
            this$0.quickBar.setVisibility(visibility);
        }
        this$0.updateContactsView();
    }
}
