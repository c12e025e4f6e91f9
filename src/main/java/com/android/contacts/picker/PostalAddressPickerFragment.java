/*
 * Lets the user pick postal addresses. Rows from the data URI's "postals" path become
 * ContactItemInfo entries, together with any alternate entry ContactUtils builds for a row. They
 * are sorted with GroupNameComparator and shown in the main list. Searching queries the same URI
 * through PostalQueryHandler with a LIKE filter on data1 and display_name. Taps toggle an entry's
 * lastModified value in searchResults, which holds the selection rather than search hits, and the
 * done button passes that list to pickListener.
 */
package com.android.contacts.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.util.GroupNameComparator;
import com.android.contacts.ContactUtils;
import com.android.contacts.contract.DataUris;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Collections;

public class PostalAddressPickerFragment extends ContactPickerFragment {
    /**
     * Serves as the query source, the observed URI and the URI handed over on pick.
     */
    static final Uri POSTAL_URI = Uri.withAppendedPath(DataUris.CONTENT_URI, "postals");

    protected SelectionMode mode;
    protected ContactListAdapter adapter;
    protected ArrayList searchResults;
    protected ContactListAdapter secondaryAdapter;
    protected PostalQueryHandler queryHandler;

    public PostalAddressPickerFragment() {
        searchResults = new ArrayList();
    }

    public void setMode(SelectionMode m) {
        mode = m;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.contact_picker_fragment);
        // Observes the postal URI and all URIs under it, so changes reach contentObserver.
        getActivity().getContentResolver().registerContentObserver(POSTAL_URI, true, contentObserver);
        loadContacts();
        startSearchAnimations();
        // queryHandler exists only after this point, so startSearch needs onCreateView to have
        // run.
        queryHandler = new PostalQueryHandler(this, getActivity().getContentResolver());
        return view;
    }

    public void refreshAdapter() {
    }

    public ArrayList loadAllContacts() {
        ArrayList contacts = new ArrayList();
        Uri uri = POSTAL_URI
                .buildUpon()
                .appendQueryParameter("directory",
                        String.valueOf(0L)).build();
        Cursor cursor = activity.getContentResolver().query(uri,
                ContactProjection2.buildProjection(getSearchTopOffset(), getListTopOffset()), null, null, "sort_key");
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column indexes follow ContactProjection2.buildProjection(getSearchTopOffset(), getListTopOffset()), so changing its
                    // order breaks every read below.
                    ContactItemInfo entry = new ContactItemInfo(0);
                    entry.groupId = cursor.getLong(4);
                    entry.displayName3 = cursor.getString(3);
                    entry.displayName = cursor.getString(7);
                    entry.hasDisplayName = !TextUtils.isEmpty(entry.displayName);
                    // Here the sort key comes from column 8 of ContactProjection2, not column 9 as
                    // in the phone projection.
                    entry.sortKey = cursor.getString(8);
                    entry.sectionLetter = ContactUtils.getSectionLetter(entry.sortKey);
                    entry.accountName = cursor.getString(5);
                    entry.dataId = cursor.getLong(6);
                    entry.lastModified = cursor.getLong(0);
                    entry.nameSortKey = cursor.getString(2);
                    entry.count = cursor.getInt(1);
                    ContactItemInfo alternateEntry = ContactUtils
                            .buildAlternateQuery(entry);
                    // No deduplication here: every alternate entry and every row is added.
                    if (alternateEntry != null) {
                        contacts.add(alternateEntry);
                    }
                    contacts.add(entry);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(contacts, new GroupNameComparator());
        return contacts;
    }

    public ArrayList getSelectedContacts() {
        // Returned by reference, so later taps change the list the caller holds.
        return searchResults;
    }

    /**
     * A tap picks or drops the address, kept by its data id in searchResults.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        ContactItemInfo info = ((ContactListAdapter) parent.getAdapter()).getEntry(position);
        // Membership in searchResults decides the new state: an absent value becomes checked.
        boolean checked = !searchResults.contains(info.lastModified);
        if (checked) {
            searchResults.add(info.lastModified);
        } else {
            searchResults.remove(info.lastModified);
        }
        // The tapped row view is used directly, so its checkbox updates without a position lookup.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void onSearchTextChanged(String filter) {
        // The URI stays unfiltered; the typed text goes into the selection arguments instead.
        Uri uri = POSTAL_URI;
        startSearch(uri, filter);
    }

    public void startSearch(Uri uri, String filter) {
        queryHandler.removeMessages(1001);
        // Both placeholders get "%filter%", so "main", for example, matches any row whose data1 or
        // display_name contains it. A % or _ in the typed text acts as a LIKE wildcard, and an
        // empty filter gives "%%", which matches every non-null value.
        queryHandler.startQuery(1001, filter, uri, ContactProjection2.buildProjection(getSearchTopOffset(), getListTopOffset()),
                "data1 LIKE ? OR display_name LIKE ? ", new String[] {
                "%" + filter + "%", "%" + filter + "%" }, "sort_key");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
        case R.id.btn_done:
            pickListener.onContactsPicked(POSTAL_URI, getSelectedContacts());
            break;
        }
    }

    @Override
    public void initAdapters() {
        if (mode == SelectionMode.SINGLE) {
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the same columns as loadAllContacts, but adds no alternate entries. A null or empty
     * cursor gives an empty list, and the cursor is left open for the caller.
     */
    public ArrayList loadContactsFromCursor(Cursor cursor) {
        ArrayList contacts = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ContactItemInfo entry = new ContactItemInfo(0);
                entry.groupId = cursor.getLong(4);
                entry.displayName3 = cursor.getString(3);
                entry.displayName = cursor.getString(7);
                entry.hasDisplayName = !TextUtils.isEmpty(entry.displayName);
                entry.sortKey = cursor.getString(8);
                entry.sectionLetter = ContactUtils.getSectionLetter(entry.sortKey);
                entry.accountName = cursor.getString(5);
                entry.dataId = cursor.getLong(6);
                entry.lastModified = cursor.getLong(0);
                entry.nameSortKey = cursor.getString(2);
                entry.count = cursor.getInt(1);
                contacts.add(entry);
            } while (cursor.moveToNext());
        }
        Collections.sort(contacts, new GroupNameComparator());
        return contacts;
    }

    @Override
    public void reloadData() {
        loadContacts();
    }

    public void updateViews() {
        // The quick bar appears only with at least 30 entries.
        quickBar.setVisibility(allContacts.size() >= 30 ? View.VISIBLE
                : View.GONE);
        // The adapter is built and attached once, and later calls only swap its entries. Both
        // modes get a MultiDataPickerAdapter.
        if (adapter == null) {
            if (mode == SelectionMode.SINGLE) {
                adapter = new MultiDataPickerAdapter(getActivity());
            } else {
                adapter = new MultiDataPickerAdapter(getActivity());
            }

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

    @Override
    public void bindViews() {
        titleView.setText(R.string.picker_title_postal_address);
    }

}
