/*
 * Lists contacts with photos and section headers, and reports a tapped contact as a content URI to
 * a ContactSelectionListener. The adapter is a ContactListAdapter2 built in createAdapter, and a
 * click maps the row position to that adapter's contact URI.
 */
package com.android.contacts.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.common.list.ContactEntryListFragment;
import com.android.contacts.common.list.ContactListAdapter;
import com.draberen.contacts.R;

public class ContactSortListFragment extends ContactEntryListFragment {
    private ContactSelectionListener callback;

    @Override
    protected ContactListAdapter createAdapter() {
        ContactListAdapter2 adapter = new ContactListAdapter2(getActivity());
        adapter.setDisplayPhotos(true);
        adapter.setQuickContactEnabled(true);
        return adapter;
    }

    public void setCallback(ContactSelectionListener callback) {
        this.callback = callback;
    }

    public ContactSortListFragment() {
        setQuickContactEnabled(false);
        setPhotoLoadingEnabled(true);
        setSectionHeaderDisplayEnabled(true);
        setDirectorySearchMode(3);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.contact_list_content, null);
    }

    @Override
    protected void configureView(LayoutInflater inflater, ViewGroup container) {
        super.configureView(inflater, container);
        // The scrollbar is shown only outside search mode.
        setVisibleScrollbar(!isSearchMode());
    }

    @Override
    protected void onItemClick(int position, long id) {
        // The position is turned into a URI through the adapter. setCallback must be called before
        // any click, because dispatchUri calls the listener directly.
        dispatchUri(((ContactListAdapter2) getAdapter()).getContactUri(position));
    }

    private void dispatchUri(Uri uri) {
        callback.onContactSelected(uri);
    }
}
