package com.android.contacts.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.calllog.CallLogDisplayFormatter;
import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picker over the call log, newest first, one row per number; the adapter keeps the picked
 * numbers.
 */
public class BaseCallLogPickerFragment extends ContactPickerFragment {
    /**
     * loadAllContacts reads these columns by index, so reordering this array changes which field
     * each getString or getInt call reads.
     */
    static final String[] PROJECTION = new String[] {
            Calls._ID, Calls.NUMBER, Calls.CACHED_NAME, Calls.CACHED_NUMBER_TYPE,
            Calls.CACHED_NUMBER_LABEL, Calls.DATE, Calls.CACHED_LOOKUP_URI
    };

    protected SelectionMode mode;
    protected CallLogPickerAdapter adapter;

    public void setMode(SelectionMode mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, container, savedInstanceState, R.layout.contact_picker_fragment);
        // Any change under the call log uri reloads the list through contentObserver.
        getActivity().getContentResolver().registerContentObserver(Calls.CONTENT_URI, true, contentObserver);
        // This picker shows its rows in contactList. mainList is hidden.
        mainList.setVisibility(View.GONE);
        contactList.setVisibility(View.VISIBLE);
        loadContacts();
        startSearchAnimations();
        return root;
    }

    @Override
    public ArrayList loadAllContacts() {
        ArrayList calls = new ArrayList();
        ArrayList<String> numbers = new ArrayList<String>();
        Cursor cursor = activity.getContentResolver().query(Calls.CONTENT_URI, PROJECTION, null, null,
                Calls.DEFAULT_SORT_ORDER);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(1);
                    // Rows arrive newest first, so skipping a number already seen keeps only its
                    // latest call. Empty or null numbers are dropped.
                    if (TextUtils.isEmpty(number) || numbers.contains(number)) {
                        continue;
                    }
                    numbers.add(number);
                    ContactItemInfo entry = new ContactItemInfo(0);
                    // Fields are reused here: displayName3 holds the number, displayName2 the
                    // cached name, flags the number type, nameSortKey the label, and contactId the
                    // call date.
                    entry.displayName3 = number;
                    entry.displayName2 = cursor.getString(2);
                    entry.flags = cursor.getInt(3);
                    entry.nameSortKey = cursor.getString(4);
                    entry.contactId = cursor.getLong(5);
                    String lookupUri = cursor.getString(6);
                    // A photo uri is set only when the call log has both a cached name and a
                    // lookup uri.
                    entry.photoUri = TextUtils.isEmpty(entry.displayName2) || lookupUri == null ? null : Uri.parse(lookupUri);
                    calls.add(entry);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calls;
    }

    @Override
    public ArrayList getSelectedContacts() {
        // Returns a new list of the adapter's selected keys. The list is empty until the adapter
        // exists.
        return adapter == null ? new ArrayList() : new ArrayList(Arrays.asList(adapter.getSelectedKeyArray()));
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
        titleView.setText(R.string.picker_title_calllog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_done) {
            pickListener.onContactsPicked(Calls.CONTENT_URI, getSelectedContacts());
        }
    }

    @Override
    public void updateViews() {
        quickBar.setVisibility(View.GONE);
        // The adapter is built once. Later loads only swap in the new entries.
        if (adapter == null) {
            adapter = new CallLogPickerAdapter(getActivity(), new CallLogDisplayFormatter(getResources()));
            adapter.setFragment(this);
            adapter.setEntries(allContacts);
            adapter.setScroller(scroller);
            contactList.setAdapter(adapter);
            setEmptyView(contactList);
        } else {
            adapter.setEntries(allContacts);
            adapter.notifyDataSetChanged();
        }
    }
}
