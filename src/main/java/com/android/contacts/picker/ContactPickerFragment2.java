/*
 * Contact picker fragment that lists rows from FilterUris for the default directory, lets the user
 * tick them, and hands the ticked ids to pickListener when done is pressed. Each row is keyed by
 * its _id column, stored in ContactItemInfo.lastModified, and selectedIds holds those ids.
 * loadAllContacts builds the main list, and search runs through a PickerQueryHandler with token
 * 1002 whose results readContacts turns into entries. Rows whose ids are in preselectedIds are
 * left out of both lists. Both lists are sorted with GroupNameComparator and shown through
 * MultiDataPickerAdapter.
 */
package com.android.contacts.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Directory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.contacts.ContactUtils;
import com.android.contacts.contract.FilterUris;
import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.util.GroupNameComparator;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPickerFragment2 extends ContactPickerFragment {
    /**
     * Set through setMode; SINGLE only hides the done button in initAdapters.
     */
    protected PickerMode2 mode;
    /**
     * Null until onCreateView reaches its last step; startSearchQuery uses it.
     */
    protected PickerQueryHandler adapter;
    protected ContactListAdapter mainAdapter;
    protected ContactListAdapter searchAdapter;
    /**
     * Ids of checked rows, taken from the _id column and boxed as Long; getSelectedContacts
     * returns this same list.
     */
    protected ArrayList selectedIds = new ArrayList();

    /**
     * Ids whose rows are kept out of the shown lists; each id hides the first matching row of a
     * query, because matches are removed from a copy.
     */
    protected ArrayList preselectedIds = new ArrayList();

    public void setMode(PickerMode2 mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = createView(inflater, container, savedInstanceState, R.layout.contact_picker_fragment);

        // notifyForDescendants is true, so changes under any path below FilterUris.CONTENT_URI are
        // observed as well.
        getActivity().getContentResolver().registerContentObserver(FilterUris.CONTENT_URI, true, contentObserver);

        loadContacts();
        startSearchAnimations();

        adapter = new PickerQueryHandler(this, getActivity().getContentResolver());
        return root;
    }

    @Override
    public void refreshAdapter() {
        // Only the rows on screen are rebound: each visible position gets its checkbox set from
        // whether that row's id is in selectedIds; with positions 12 to 18 visible, child 0 is
        // position 12.
        if (mainList != null) {
            int firstPosition = mainList.getFirstVisiblePosition();
            int lastPosition = mainList.getLastVisiblePosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                View v = mainList.getChildAt(i - firstPosition);
                CheckBox box = (CheckBox) v.findViewById(R.id.checkBox);
                if (box != null) {
                    // The long id is boxed to Long for contains, the same form in which ids are
                    // added to selectedIds.
                    long id = ((ContactItemInfo) mainList.getAdapter().getItem(i)).lastModified;
                    box.setChecked(selectedIds.contains(id));
                }
            }
        }
    }

    @Override
    public ArrayList loadAllContacts() {
        Map<Long, List<ContactItemInfo>> normalGroupMap = new HashMap<Long, List<ContactItemInfo>>();
        Map<Long, List<ContactItemInfo>> alternateGroupMap = new HashMap<Long, List<ContactItemInfo>>();
        ArrayList<ContactItemInfo> contacts = new ArrayList<ContactItemInfo>();
        // The query is limited to the default directory, and its columns come from
        // ContactProjection2, where the two values passed pick the name and sort-key columns; rows
        // come back ordered by sort_key.
        Uri uri = FilterUris.CONTENT_URI.buildUpon()
                .appendQueryParameter("directory", String.valueOf(Directory.DEFAULT))
                .build();
        Cursor cursor = activity.getContentResolver().query(uri, ContactProjection2.buildProjection(getSearchTopOffset(), getListTopOffset()), null, null,
                "sort_key");
        // A copy, so removing matched ids leaves preselectedIds itself unchanged.
        ArrayList selected = new ArrayList();
        selected.addAll(preselectedIds);
        try {
            if (cursor.moveToFirst()) {
                do {
                    boolean added;
                    // Fields are filled by projection index: 0 (_id) goes to lastModified, 4
                    // (contact_id) to groupId, 3 (data1) to displayName3, 7 (display name) to
                    // displayName2, 2 (data3) to nameSortKey and 1 (data2) to count.
                    ContactItemInfo info = new ContactItemInfo(0);
                    info.lastModified = cursor.getLong(0);
                    info.groupId = cursor.getLong(4);
                    info.displayName3 = cursor.getString(3);
                    info.displayName2 = cursor.getString(7);
                    info.nameSortKey = cursor.getString(2);
                    info.count = cursor.getInt(1);
                    // Preselected rows are only recorded for duplicate detection, not listed
                    if (selected.contains(info.lastModified)) {
                        // Long.valueOf makes this remove the matching object rather than an index,
                        // so each preselected id hides one row only.
                        selected.remove(Long.valueOf(info.lastModified));
                        // Recording the hidden row in normalGroupMap means a later identical row
                        // for the same contact is also dropped as a duplicate; continue skips the
                        // remaining fields.
                        if (normalGroupMap.get(info.groupId) != null) {
                            List<ContactItemInfo> groups = normalGroupMap.get(info.groupId);
                            appendContact(groups, info);
                        } else {
                            List<ContactItemInfo> groups = appendContact(null, info);
                            normalGroupMap.put(info.groupId, groups);
                        }
                        continue;
                    }

                    info.hasDisplayName = !TextUtils.isEmpty(info.displayName2);
                    info.phoneticName = cursor.getString(8);

                    // The section letter is taken from the sort-key column (index 8), which was
                    // stored as phoneticName.
                    info.sectionLetter = ContactUtils.getSectionLetter(info.phoneticName);
                    info.accountName = cursor.getString(5);
                    info.dataId = cursor.getLong(6);
                    // Build list of alternate contacts
                    ContactItemInfo altInfo = ContactUtils.buildAlternateQuery(info);
                    // An alternate entry is listed only if its group has no equal entry per
                    // containsContact; the first one seen for a new group always goes in.
                    if (altInfo != null) {
                        added = false;
                        if (alternateGroupMap.get(altInfo.groupId) != null) {
                            List<ContactItemInfo> groups = alternateGroupMap.get(altInfo.groupId);
                            if (!containsContact(groups, altInfo)) {
                                appendContact(groups, altInfo);
                                added = true;
                            }
                        } else {
                            List<ContactItemInfo> groups = appendContact(null, altInfo);
                            alternateGroupMap.put(altInfo.groupId, groups);
                            added = true;
                        }
                        if (added) {
                            contacts.add(altInfo);
                        }
                    }

                    added = false;
                    // The row itself follows the same rule: an entry that matches one already kept
                    // for that contact_id in displayName2, displayName3, nameSortKey, count and
                    // groupId is dropped, so two rows for contact 7 with the same column values
                    // yield one entry.
                    if (normalGroupMap.get(info.groupId) != null) {
                        List<ContactItemInfo> groups = normalGroupMap.get(info.groupId);
                        if (!containsContact(groups, info)) {
                            appendContact(groups, info);
                            added = true;
                        }
                    } else {
                        List<ContactItemInfo> groups = appendContact(null, info);
                        normalGroupMap.put(info.groupId, groups);
                        added = true;
                    }
                    if (added) {
                        contacts.add(info);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sorting comes after the loop, so alternate and normal entries are ordered together by
        // GroupNameComparator rather than kept in the cursor's sort_key order.
        Collections.sort(contacts, new GroupNameComparator());
        return contacts;
    }

    /**
     * Creates the list when given null, so a caller can start a new group and store it in one
     * step.
     */
    private List<ContactItemInfo> appendContact(List<ContactItemInfo> contacts, ContactItemInfo contact) {
        if (contacts == null) {
            contacts = new ArrayList<ContactItemInfo>();
        }
        contacts.add(contact);
        return contacts;
    }

    /**
     * Linear scan of one group; TextUtils.equals counts two null strings as equal.
     */
    private boolean containsContact(List<ContactItemInfo> info, ContactItemInfo altInfo) {
        boolean flag = false;
        for (ContactItemInfo f : info) {
            if (TextUtils.equals(f.displayName2, altInfo.displayName2) &&
                    TextUtils.equals(f.displayName3, altInfo.displayName3) &&
                    TextUtils.equals(f.nameSortKey, altInfo.nameSortKey) &&
                    altInfo.count == f.count &&
                    f.groupId == altInfo.groupId) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public ArrayList getSelectedContacts() {
        // Returns the same list object, not a copy, so later clicks still change what a holder of
        // it sees.
        return this.selectedIds;
    }

    @Override
    public void search(String query) {
        // Because '%' is in the allowed set, the leading %25 is not escaped again and decodes to a
        // literal percent sign ahead of the encoded query, which becomes the last path segment of
        // SEARCH_URI.
        Uri contactUri = Uri.withAppendedPath(FilterUris.SEARCH_URI, Uri.encode("%25" + query, "%"));
        startSearchQuery(contactUri, query);
    }

    public void startSearchQuery(Uri queryUri, String rawQuery) {
        // Queued messages with what 1002 are removed before the new query starts; the raw query
        // text is passed as the cookie, and onQueryComplete clears the search list when it is
        // empty.
        adapter.removeMessages(1002);
        adapter.startQuery(1002, rawQuery, queryUri,
                ContactProjection2.buildProjection(getSearchTopOffset(), getListTopOffset()), null, null,
                "sort_key"
        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_done:
                // Done passes FilterUris.CONTENT_URI and the live selectedIds list to
                // pickListener.
                pickListener.onContactsPicked(FilterUris.CONTENT_URI, this.getSelectedContacts());
                break;
        }
    }

    @Override
    public void initAdapters() {
        // Single mode only hides the done button; updateViews binds the same adapter type in
        // either mode.
        if (mode == PickerMode2.SINGLE) {
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds search entries with the same column mapping as loadAllContacts but with no alternate
     * entries and no duplicate check, and each preselected id hides its first matching row.
     */
    ArrayList<ContactItemInfo> readContacts(Cursor cursor) {
        ArrayList copy = new ArrayList();
        copy.addAll(preselectedIds);
        ArrayList list = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                if (copy.contains(id)) {
                    // With a long argument Java picks remove(Object) through boxing, so the id
                    // value is removed, not an index.
                    copy.remove(id);
                    continue;
                } else {
                    ContactItemInfo entry = new ContactItemInfo(0);
                    entry.groupId = cursor.getLong(4);
                    entry.displayName3 = cursor.getString(3);
                    entry.displayName2 = cursor.getString(7);
                    entry.hasDisplayName = !TextUtils.isEmpty(entry.displayName2);
                    entry.phoneticName = cursor.getString(8);
                    entry.sectionLetter = ContactUtils.getSectionLetter(entry.phoneticName);
                    entry.accountName = cursor.getString(5);
                    entry.dataId = cursor.getLong(6);
                    entry.lastModified = id;
                    entry.nameSortKey = cursor.getString(2);
                    entry.count = cursor.getInt(1);
                    list.add(entry);

                }
            } while (cursor.moveToNext());
        }
        Collections.sort(list, new GroupNameComparator());
        return list;
    }

    @Override
    public void reloadData() {
        loadContacts();
    }

    @Override
    public void onPrepareView() {
        loadContacts();
    }

    @Override
    public void updateViews() {
        // The search bar is shown only once 30 or more contacts are loaded; with 29 it stays gone.
        searchBar.setVisibility(allContacts.size() >= 30 ? View.VISIBLE : View.GONE);
        // The adapter is built once and then only refilled; either mode gets a
        // MultiDataPickerAdapter.
        if (mainAdapter == null) {
            if (mode == PickerMode2.SINGLE) {
                mainAdapter = new MultiDataPickerAdapter(getActivity());
            } else {
                mainAdapter = new MultiDataPickerAdapter(getActivity());
            }
            mainAdapter.setFragment(this);
            mainAdapter.setEntries(allContacts);
            mainAdapter.setScroller(scroller);
            mainList.setAdapter(mainAdapter);
            setEmptyView(mainList);
        } else {
            mainAdapter.setEntries(allContacts);
            mainAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void bindViews() {
        titleView.setText(R.string.picker_title_email);
    }
}
