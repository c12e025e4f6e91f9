/*
 * Loads phone-number rows from the contacts provider into ContactItemInfo entries, drops
 * near-duplicates, sorts them with GroupNameComparator and shows them in the main list. Typing
 * starts an asynchronous filtered query, and PhonePickerQueryHandler shows its results in the
 * search list. The selection lives in selectedIds, keyed by each entry's lastModified field, which
 * holds the row's _id. The done button hands that list and the phone content URI to pickListener.
 * onCreateView must run before any search, because it creates queryHandler, which startSearch
 * uses.
 */
package com.android.contacts.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.contacts.ContactUtils;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.util.GroupNameComparator;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhonePickerFragment extends ContactPickerFragment {

    protected SelectionMode mode;
    protected ContactListAdapter adapter;
    /**
     * Holds the picked row ids. Subclasses toggle it, and getSelectedContacts returns it by
     * reference.
     */
    protected ArrayList selectedIds;
    protected ContactListAdapter searchAdapter;
    protected PhonePickerQueryHandler queryHandler;

    public PhonePickerFragment() {
        selectedIds = new ArrayList();
    }

    public void setMode(SelectionMode m) {
        mode = m;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.contact_picker_fragment);
        // Observes the phone URI and all URIs under it, so provider changes reach contentObserver.
        getActivity().getContentResolver().registerContentObserver(PhoneUris.CONTENT_URI, true, contentObserver);
        loadContacts();
        startSearchAnimations();
        queryHandler = new PhonePickerQueryHandler(this, getActivity().getContentResolver());
        return view;
    }

    public void refreshAdapter() {
        if (mainList != null) {
            int firstVisiblePosition = mainList.getFirstVisiblePosition();
            int lastVisiblePosition = mainList.getLastVisiblePosition();


            // Walks only the rows on screen and re-checks each checkbox against selectedIds. Here
            // i is the adapter position, and i minus the first visible position is the child
            // index.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                int visiblePosition = i - firstVisiblePosition;
                View listItemView = mainList
                        .getChildAt(visiblePosition);
                CheckBox checkBox = (CheckBox) listItemView
                        .findViewById(R.id.checkBox);
                if (checkBox != null) {
                    ContactItemInfo info = (ContactItemInfo) mainList.getAdapter().getItem(i);
                    boolean isChecked = selectedIds.contains(info.lastModified);
                    checkBox.setChecked(isChecked);
                }
            }
        }
    }

    public ArrayList loadAllContacts() {
        Map checkExistMap = new HashMap();
        Map finalExistMap = new HashMap();
        ArrayList contacts = new ArrayList();
        // Asks for directory 0, the ContactsContract default directory id.
        Uri uri = PhoneUris.CONTENT_URI
                .buildUpon()
                .appendQueryParameter("directory",
                        String.valueOf(0L)).build();
        Cursor cursor = activity.getContentResolver().query(uri,
                ContactProjection.getProjection(getSearchTopOffset(), getListTopOffset()), null, null, "sort_key");
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Columns map to fields by ContactProjection order: 0 _id into lastModified, 1
                    // data2 into count, 2 data3 into nameSortKey, 3 the number into displayName3,
                    // 4 contact id into groupId, 5 lookup key into accountName, 6 photo id into
                    // dataId, 7 display name, and 9 sort key. Columns 8 and 10 are not read.
                    ContactItemInfo entry = new ContactItemInfo(0);
                    entry.groupId = cursor.getLong(4);
                    entry.displayName3 = cursor.getString(3);
                    entry.displayName = cursor.getString(7);
                    entry.hasDisplayName = !TextUtils.isEmpty(entry.displayName);
                    entry.sortKey = cursor.getString(9);
                    entry.sectionLetter = ContactUtils.getSectionLetter(entry.sortKey);
                    entry.accountName = cursor.getString(5);
                    entry.dataId = cursor.getLong(6);
                    entry.lastModified = cursor.getLong(0);
                    entry.nameSortKey = cursor.getString(2);
                    entry.count = cursor.getInt(1);
                    ContactItemInfo alternateEntry = ContactUtils
                            .buildAlternateQuery(entry);
                    // Alternate entries are deduplicated in their own map, finalExistMap, so they
                    // are only ever compared with other alternate entries.
                    if (alternateEntry != null) {
                        boolean needAdd = true;
                        if (finalExistMap.get(alternateEntry.groupId) != null) {
                            List contactItemInfos = (List) finalExistMap.get(alternateEntry.groupId);
                            if (containsContact(contactItemInfos, alternateEntry)) {
                                needAdd = false;
                            } else {
                                // addContact appends to the list already stored in the map, so no
                                // put is needed.
                                contactItemInfos = addContact(contactItemInfos, alternateEntry);
                                needAdd = true;
                            }
                        } else {
                            List contactItemInfos = addContact(null, alternateEntry);
                            finalExistMap.put(alternateEntry.groupId, contactItemInfos);
                            needAdd = true;
                        }
                        if (needAdd) {
                            contacts.add(alternateEntry);
                        }
                    }

                    boolean needAdd = true;
                    // Within each contact id, an entry is kept only if no earlier entry matches it
                    // in containsContact. For example, "555-123 4567" and "5551234567" with the
                    // same name, data2, data3 and contact id keep just the first.
                    if (checkExistMap.get(entry.groupId) != null) {
                        List contactItemInfos = (List) checkExistMap.get(entry.groupId);
                        if (containsContact(contactItemInfos, entry)) {
                            needAdd = false;
                        } else {
                            contactItemInfos = addContact(contactItemInfos, entry);
                            needAdd = true;
                        }
                    } else {
                        List contactItemInfos = addContact(null, entry);
                        checkExistMap.put(entry.groupId, contactItemInfos);
                        needAdd = true;
                    }
                    if (needAdd) {
                        contacts.add(entry);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkExistMap.clear();
            finalExistMap.clear();
        }
        Collections.sort(contacts, new GroupNameComparator());
        return contacts;
    }

    /**
     * Appends to the given list, or to a new one when passed null, and returns that list.
     */
    private List addContact(List contactItemInfos, ContactItemInfo contactItemInfo) {
        if (contactItemInfos == null) {
            contactItemInfos = new ArrayList();
        }
        contactItemInfos.add(contactItemInfo);
        return contactItemInfos;
    }

    /**
     * Two entries match when display name, number with spaces and hyphens removed, data3, data2
     * and contact id all agree. TextUtils.equals treats two nulls as equal.
     */
    private boolean containsContact(List contactItemInfos, ContactItemInfo contactItemInfo) {
        boolean exists = false;
        for (ContactItemInfo cii : (List<ContactItemInfo>) contactItemInfos) {
            String n1 = cii != null && cii.displayName3 != null ? cii.displayName3.replace(" ", "").replace("-","") : null;
            String n2 = contactItemInfo != null && contactItemInfo.displayName3 != null ? contactItemInfo.displayName3.replace(" ", "").replace("-","") : null;
            if (TextUtils.equals(cii.displayName, contactItemInfo.displayName) &&
                    TextUtils.equals(n1, n2) &&
                    TextUtils.equals(cii.nameSortKey, contactItemInfo.nameSortKey) &&
                    contactItemInfo.count == cii.count &&
                    cii.groupId == contactItemInfo.groupId){
                exists = true;
                break;
            }
        }

        return exists;
    }

    public ArrayList getSelectedContacts() {
        return selectedIds;
    }

    @Override
    public void onSearchTextChanged(String filter) {
        // The filter is URI-encoded and appended as the last path segment of the filter URI.
        Uri uri = Uri.withAppendedPath(PhoneUris.CONTENT_FILTER_URI, Uri.encode(filter));
        startSearch(uri, filter);
    }

    public void startSearch(Uri uri, String filter) {
        // Token 1001 is the one PhonePickerQueryHandler handles, and the filter travels as the
        // cookie so the result knows which text it answers. removeMessages drops an earlier reply
        // for this token that has not yet been delivered.
        queryHandler.removeMessages(1001);
        queryHandler.startQuery(1001, filter, uri, ContactProjection.getProjection(getSearchTopOffset(), getListTopOffset()),
                null, null, "sort_key");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
        case R.id.btn_done:
            pickListener.onContactsPicked(PhoneUris.CONTENT_URI, getSelectedContacts());
            break;
        }
    }

    @Override
    public void initAdapters() {
        // Single mode hides the done button.
        if (mode == SelectionMode.SINGLE) {
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same column mapping as loadAllContacts, but without alternate entries or
     * deduplication. A null or empty cursor yields an empty list. The cursor is left open for the
     * caller to close.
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
                entry.sortKey = cursor.getString(9);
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

    @Override
    public void onCheckedStateChanged() {
        loadContacts();
    }


    @Override
    public void updateViews() {
        // The quick bar appears only with at least 30 entries.
        quickBar.setVisibility(allContacts.size() >= 30 ? View.VISIBLE
                : View.GONE);
        // The adapter is built and attached once; later calls only replace its entries. Both modes
        // get a MultiDataPickerAdapter.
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
        titleView.setText(R.string.picker_title_phone);
    }

}
