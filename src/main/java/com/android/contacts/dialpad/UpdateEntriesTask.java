/*
 * Updates the owner's in-memory contact cache for one URI. It loads or re-checks that contact,
 * removes the entries in matchedEntries and their key suffixes from owner.contacts and
 * owner.contactIds, and adds those in extraEntries. It then marks the owner dirty, and
 * onPostExecute asks the owner to reload contacts.
 */
package com.android.contacts.dialpad;

import android.net.Uri;

import com.android.contacts.ContactUtils;

class UpdateEntriesTask extends T9LoadTask {
    final T9SearchManager owner;

    UpdateEntriesTask(T9SearchManager owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Uri... uri) {
        if (T9SearchManager.t9Map == null)
            owner.loadT9Map();
        Uri uri2 = uri[0];
        Uri uri3;
        // The query URI always carries remove_duplicate_entries=true; the parameter is appended
        // only when the flag is not already on.
        if (!ContactUtils.isQueryFlagEnabled(uri2, "remove_duplicate_entries", false))
            uri3 = uri2.buildUpon().appendQueryParameter("remove_duplicate_entries", "true").build();
        else
            uri3 = uri2;
        // The owner's last timestamp is taken and handed to the load, and the owner's timestamp
        // and pending URI are reset to -1 and null.
        long l = owner.lastTimestamp;
        owner.lastTimestamp = -1L;
        owner.pendingUri = null;
        // A URI other than the owner's contactsUri, or a missing one, loads the contact fresh; the
        // same URI is handled as a change.
        if (uri2 == null || owner.contactsUri == null || !uri2.equals(owner.contactsUri))
            loadContactByUri(uri3, l);
        else
            onContactChanged(uri3, l);
        for (DialpadContact t : matchedEntries) {
            owner.contacts.remove(t);
            String name = t.lookupKey2;
            owner.contactIds.remove(getKeySuffix(name));
        }

        for (DialpadContact t : extraEntries) {
            owner.contacts.add(t);
            String name = t.lookupKey2;
            owner.contactIds.add(getKeySuffix(name));
        }
        owner.markDirty();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        owner.loadContacts();
    }

}
