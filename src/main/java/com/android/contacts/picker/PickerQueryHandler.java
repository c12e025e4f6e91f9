/*
 * Receives asynchronous search results for ContactPickerFragment2 and shows them in its search
 * list. Token 1002 carries the raw search text as its cookie. Empty text hides and empties the
 * search list, while other text turns the cursor into entries with readContacts and binds them,
 * creating the search adapter when the list has none. The cursor is closed at the end whatever the
 * token.
 */
package com.android.contacts.picker;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.android.contacts.list.ContactItemInfo;

import java.util.ArrayList;

public class PickerQueryHandler extends AsyncQueryHandler {
    final ContactPickerFragment2 fragment;

    public PickerQueryHandler(ContactPickerFragment2 fragment, ContentResolver cr) {
        super(cr);
        this.fragment = fragment;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor c) {
        super.onQueryComplete(token, cookie, c);
        switch (token) {
            case 1002: {
                // A fragment no longer attached to an activity gets no view updates, but the
                // cursor is still closed below.
                if (this.fragment.getActivity() == null) {
                    break;
                }
                // The cookie is the raw query String that startSearchQuery passed in.
                if (TextUtils.isEmpty((String) cookie)) {
                    this.fragment.searchListView.setVisibility(View.INVISIBLE);
                    this.fragment.searchListView.setAdapter(null);
                    if (this.fragment.searchAdapter != null) {
                        this.fragment.searchAdapter.setEntries(null);
                        this.fragment.searchAdapter.notifyDataSetChanged();
                    }
                    this.fragment.emptySearchView.setVisibility(View.GONE);
                    // Also removes any queued messages with what 1001 from this handler.
                    fragment.adapter.removeMessages(1001);
                } else {
                    // The empty view is attached once, on the first non-empty search.
                    if (this.fragment.searchListView.getEmptyView() == null) {
                        this.fragment.searchListView.setEmptyView(this.fragment.emptySearchView);
                    }
                    ArrayList<ContactItemInfo> contacts = this.fragment.readContacts(c);
                    // A null adapter means an empty search cleared the list or it was never
                    // filled, so a new MultiDataPickerAdapter is made; either mode gets the same
                    // type.
                    if (this.fragment.searchListView.getAdapter() == null) {
                        if (fragment.mode == PickerMode2.SINGLE) {
                            fragment.searchAdapter = new MultiDataPickerAdapter(fragment.getActivity());
                        } else {
                            this.fragment.searchAdapter = new MultiDataPickerAdapter(this.fragment.getActivity());
                        }
                        this.fragment.searchAdapter.setFragment(this.fragment);
                        this.fragment.searchAdapter.setScroller(this.fragment.scroller);
                        this.fragment.searchAdapter.setEntries(contacts);
                        this.fragment.searchListView.setAdapter(this.fragment.searchAdapter);
                    } else {
                        this.fragment.searchAdapter.setEntries(contacts);
                        this.fragment.searchAdapter.notifyDataSetChanged();
                    }
                    // A hidden list, whether GONE or INVISIBLE after an empty query, is made
                    // VISIBLE again.
                    if (this.fragment.searchListView.getVisibility() != View.VISIBLE) {
                        this.fragment.searchListView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
        // Closed here because readContacts reads the cursor fully above and keeps no reference to
        // it.
        if (c != null) {
            c.close();
        }
    }
}
