/*
 * When the SIM state changes, rebuilds the fragment's allContacts: it copies each entry whose item
 * type is not 1, adds fresh entries through addSimProfiles or addProfileEntry, then stores the new
 * list and posts it for display.
 */
package com.android.contacts.list;

import android.content.ContextWrapper;

import com.android.contacts.ContactsApplication;
import com.android.contacts.ContactUtils2;
import com.android.contacts.SimStateListener;

import java.util.ArrayList;
import java.util.Iterator;

class SelectionFilterCallback implements SimStateListener {
    final ContactListFragment this$0;

    SelectionFilterCallback(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void onSimStateChanged() {
        // Nothing happens outside display mode 1 or when the list is null or empty.
        if (this$0.displayMode == 1 && this$0.allContacts != null && this$0.allContacts.size() != 0) {
            ArrayList<ContactItemInfo> models = new ArrayList();
            Iterator i$ = this$0.allContacts.iterator();
            while (i$.hasNext()) {
                ContactItemInfo element = (ContactItemInfo) i$.next();
                if (element.getItemType() != 1) {
                    models.add(element);
                }
            }
            ContextWrapper context = this$0.getActivity();
            // Falls back to the application instance when the fragment has no activity.
            if (context == null) {
                context = ContactsApplication.getInstance();
            }
            if (ContactUtils2.isAvailable()) {
                this$0.addSimProfiles(context, 1, models);
            } else {
                this$0.addProfileEntry(context, 1, models);
            }
            this$0.allContacts = models;
            this$0.postListUpdate(models, 1);
        }
    }
}
