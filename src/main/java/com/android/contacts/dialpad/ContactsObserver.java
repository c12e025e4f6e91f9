/*
 * Turns content-change notifications into contact reloads on the owning T9SearchManager, which it
 * reads and updates directly. With no listener, or with a listener that is not ready, every change
 * reloads at once.
 */
package com.android.contacts.dialpad;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver {
    final T9SearchManager owner;

    ContactsObserver(T9SearchManager owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner.listener == null) {
            owner.loadContacts();
            return;
        }
        // while ready, reload at most once every two seconds
        if (owner.listener.isReady()) {
            // A cacheTimestamp of -1 means no throttled reload has happened yet, so the first
            // change while ready always reloads; a later change 1500 ms after it is skipped.
            if (owner.cacheTimestamp == -1
                    || (System.currentTimeMillis() - owner.cacheTimestamp) >= 2000L) {
                owner.cacheTimestamp = System.currentTimeMillis();
                owner.loadContacts();
            }
        } else {
            owner.loadContacts();
        }
    }
}
