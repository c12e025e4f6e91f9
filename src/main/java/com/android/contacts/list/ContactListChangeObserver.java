/*
 * Refreshes the fragment on content changes: it reruns a shown search, clears mode flags, and once
 * the provider is ready refreshes images and reloads data.
 */
package com.android.contacts.list;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class ContactListChangeObserver extends ContentObserver {
    final ContactListFragment fragment;

    public ContactListChangeObserver(ContactListFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (this.fragment.isSearchResultsShown()) {
            this.fragment.reapplySearch();
        }
        this.fragment.clearModeFlags();
        if (this.fragment.providerReady) {
            this.fragment.imageLoader.refresh();
            // A change arriving while dataLoaded is false is only logged; otherwise dataLoaded is
            // reset and a reload starts unless a restore is pending.
            if (!this.fragment.dataLoaded) {
                Log.e("ContactListFragment", "Database changes but query is already in progress.");
            } else {
                this.fragment.dataLoaded = false;
                if (!this.fragment.pendingRestore) {
                    this.fragment.loadDataAsync(this.fragment.displayMode, true);
                }
            }
        }
    }
}
