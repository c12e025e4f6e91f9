/*
 * Shows a pickable contact list and reports the chosen entry's URI to a ContactSelectionListener.
 * isFavorites() drives every choice. It selects either a FavoritesAdapter without photos or quick
 * contact, or a ContactPickerAdapter with both, and only the non-favorites list shows search. A
 * click casts the adapter by the same test to get the URI, then passes it to the callback.
 */
package com.android.contacts.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.common.list.ContactEntryListFragment;
import com.android.contacts.common.list.ContactListAdapter;
import com.draberen.contacts.R;

public class ContactsListFragment extends ContactEntryListFragment {
    private ContactSelectionListener callback;

    public ContactsListFragment() {
        // These settings are applied in the constructor, before any fragment lifecycle callback
        // runs.
        setPhotoLoadingEnabled(false);
        setVisibleScrollbar(true);
        setIncludeProfile(true);
        setDisplayMode(3);
    }

    public void setCallback(ContactSelectionListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onItemClick(int position, long id) {
        // Each cast must match the adapter built by createAdapter, so isFavorites() must give the
        // same answer at adapter creation and at click time.
        if (!isFavorites()) {
            dispatchUri(((ContactPickerAdapter) getAdapter()).getContactUri(position));
        } else {
            dispatchUri(((FavoritesAdapter) getAdapter()).getContactUri(position));
        }
    }

    @Override
    protected ContactListAdapter createAdapter() {
        ContactListAdapter adapter;
        if (!isFavorites()) {
            ContactPickerAdapter contactPickerAdapter = new ContactPickerAdapter(getActivity());
            adapter = contactPickerAdapter;
            contactPickerAdapter.setDisplayPhotos(true);
            contactPickerAdapter.setQuickContactEnabled(true);
        } else {
            FavoritesAdapter favoritesAdapter = new FavoritesAdapter(getActivity());
            adapter = favoritesAdapter;
            favoritesAdapter.setDisplayPhotos(false);
            favoritesAdapter.setQuickContactEnabled(false);
        }
        return adapter;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.contact_list_content, null);
    }

    @Override
    protected void configureView(LayoutInflater inflater, ViewGroup container) {
        super.configureView(inflater, container);
        setShowSearch(!isFavorites());
    }

    /**
     * setCallback must be called before the first item click, because the callback is used here
     * without a null check.
     */
    private void dispatchUri(Uri uri) {
        this.callback.onContactSelected(uri);
    }
}
