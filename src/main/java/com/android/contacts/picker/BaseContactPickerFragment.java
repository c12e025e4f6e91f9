package com.android.contacts.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.ContactUtils;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.util.GroupNameComparator;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picker over contacts; selectedIds holds contact ids, kept in groupId. Rows whose id is in
 * preselectedIds are left out.
 */
public class BaseContactPickerFragment extends ContactPickerFragment {
    /**
     * readEntry reads these columns by index, so their order must match it. A subclass with its
     * own projection overrides readEntry.
     */
    static final String[] PROJECTION = new String[] {
            Contacts._ID, Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY, Contacts.LOOKUP_KEY,
            Contacts.PHOTO_ID
    };

    protected SelectionMode mode;
    protected ContactListAdapter adapter;
    /**
     * getSelectedContacts hands out this list itself, not a copy.
     */
    protected ArrayList selectedIds = new ArrayList();
    protected ArrayList preselectedIds = new ArrayList();

    public void setMode(SelectionMode mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, container, savedInstanceState, R.layout.contact_picker_fragment);
        getActivity().getContentResolver().registerContentObserver(getContentUri(), true, contentObserver);
        loadContacts();
        startSearchAnimations();
        return root;
    }

    protected Uri getContentUri() {
        return ContactUriBuilder.CONTENT_URI;
    }

    protected Cursor queryContacts(String filter) {
        // A null or empty filter lists every contact. Otherwise the filter is URI-encoded before
        // it is appended, so spaces or slashes stay inside one path segment.
        Uri uri = TextUtils.isEmpty(filter) ? ContactUriBuilder.CONTENT_URI
                : Uri.withAppendedPath(ContactUriBuilder.CONTENT_FILTER_URI, Uri.encode(filter));
        return activity.getContentResolver().query(uri, PROJECTION, null, null, Contacts.SORT_KEY_PRIMARY);
    }

    protected ContactItemInfo readEntry(Cursor cursor) {
        ContactItemInfo entry = new ContactItemInfo(0);
        // groupId holds the contact id here, and getEntryId reads it back.
        entry.groupId = cursor.getLong(0);
        entry.displayName2 = cursor.getString(1);
        entry.hasDisplayName = !TextUtils.isEmpty(entry.displayName2);
        entry.sortKey = cursor.getString(2);
        entry.sectionLetter = ContactUtils.getSectionLetter(entry.sortKey);
        entry.lookupKey3 = cursor.getString(3);
        return entry;
    }

    /**
     * This is the id checked against preselectedIds. Subclasses return a different id.
     */
    protected long getEntryId(ContactItemInfo entry) {
        return entry.groupId;
    }

    ArrayList readContacts(Cursor cursor) {
        ArrayList contacts = new ArrayList();
        try {
            // A null cursor gives an empty list. The cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContactItemInfo entry = readEntry(cursor);
                    // The id is boxed to Long, so preselectedIds must hold Long values for a row
                    // to be left out.
                    if (!preselectedIds.contains(getEntryId(entry))) {
                        contacts.add(entry);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is re-sorted with GroupNameComparator, so its order, not the query's sort
        // order, is what the list shows.
        Collections.sort(contacts, new GroupNameComparator());
        return contacts;
    }

    @Override
    public ArrayList loadAllContacts() {
        return readContacts(queryContacts(null));
    }

    @Override
    public ArrayList getSelectedContacts() {
        return this.selectedIds;
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadData() {
        loadContacts();
    }

    @Override
    public void initAdapters() {
        if (mode == SelectionMode.SINGLE) {
            doneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViews() {
        titleView.setText(R.string.picker_title_contact);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_done) {
            pickListener.onContactsPicked(getContentUri(), getSelectedContacts());
        }
    }

    @Override
    public void updateViews() {
        // The quick bar appears only from 30 contacts upward.
        quickBar.setVisibility(allContacts.size() >= 30 ? View.VISIBLE : View.GONE);
        if (adapter == null) {
            adapter = new MultiContactPickerAdapter(getActivity());
            adapter.setFragment(this);
            adapter.setEntries(allContacts);
            adapter.setScroller(scroller);
            mainList.setAdapter(adapter);
            setEmptyView(mainList);
        } else {
            adapter.setEntries(allContacts);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The search list is filled in place from the provider's filter.
     */
    @Override
    public void onSearchTextChanged(String filter) {
        // An empty filter hides the search list instead of listing everything.
        if (TextUtils.isEmpty(filter)) {
            searchListView.setAdapter(null);
            searchListView.setVisibility(View.INVISIBLE);
            return;
        }
        // Each change of the text builds a new adapter. The query runs on the calling thread.
        ContactListAdapter searchAdapter = new MultiContactPickerAdapter(getActivity());
        searchAdapter.setFragment(this);
        searchAdapter.setScroller(scroller);
        searchAdapter.setEntriesWithFilter(readContacts(queryContacts(filter)), filter);
        searchListView.setAdapter(searchAdapter);
        searchListView.setEmptyView(emptySearchView);
        searchListView.setVisibility(View.VISIBLE);
    }
}
