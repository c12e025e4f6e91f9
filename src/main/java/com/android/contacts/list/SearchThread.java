package com.android.contacts.list;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.contacts.ContactUtils;

import java.util.ArrayList;

/**
 * Runs one search query off the main thread and shows its matches in the overlay, unless a newer
 * search has deactivated it meanwhile.
 */
class SearchThread extends Thread {
    private final ContactListFragment fragment;
    /**
     * Volatile because setActive is called from another thread while run reads the flag here.
     */
    private volatile boolean active = true;
    private Uri searchUri;

    SearchThread(ContactListFragment fragment) {
        super("contactSearch");
        this.fragment = fragment;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSearchUri(Uri uri) {
        searchUri = uri;
    }

    @Override
    public void run() {
        final ArrayList<ContactItemInfo> results = new ArrayList<ContactItemInfo>();
        // searchUri must be set before start. A null cursor yields no results, and the empty view
        // is shown.
        Cursor cursor = fragment.context.getContentResolver().query(searchUri,
                fragment.getNameProjection(), null, null, "sort_key");
        if (cursor != null) {
            try {
                // A deactivated search stops reading early; its partial results are then discarded
                // on the main thread.
                while (active && cursor.moveToNext()) {
                    ContactItemInfo contact = new ContactItemInfo(0);
                    // These indexes follow getNameProjection's column order. Columns 2 and 4 are
                    // not read.
                    contact.groupId = cursor.getLong(0);
                    String displayName = cursor.getString(1);
                    contact.displayName = ContactUtils.getDisplayNameOrDefault(fragment.context, displayName);
                    // False for a missing name, even though displayName then holds the default
                    // text.
                    contact.hasDisplayName = !TextUtils.isEmpty(displayName);
                    contact.dataId = cursor.getLong(3);
                    contact.sortKey = cursor.getString(5);
                    contact.section = ContactUtils.getSectionLetter(contact.sortKey);
                    contact.accountName = cursor.getString(6);
                    contact.rawContactId = cursor.getLong(7);
                    results.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        // Views are touched only on the handler's thread. active is checked again there because it
        // can change after the query ends.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!active) {
                    return;
                }
                fragment.searchAdapter = new SearchAdapter(fragment, results);
                fragment.searchListView.setAdapter(fragment.searchAdapter);
                fragment.searchListView.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
                fragment.searchEmptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
