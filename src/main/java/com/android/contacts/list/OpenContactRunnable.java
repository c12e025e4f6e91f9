/*
 * Resolves the captured ContactItemInfo to a contact Uri through the fragment's getContactUri and
 * opens it with openContact, passing null and true.
 */
package com.android.contacts.list;

import android.net.Uri;

class OpenContactRunnable implements Runnable {
    final ContactListFragment this$0;
    private final ContactItemInfo val$contactInfo;

    OpenContactRunnable(ContactListFragment contactlistfragment, ContactItemInfo contactiteminfo) {
        super();
        this$0 = contactlistfragment;
        val$contactInfo = contactiteminfo;
    }

    @Override
    public void run() {
        Uri uri = this$0.getContactUri(val$contactInfo);
        this$0.openContact(uri, null, true);
    }
}
