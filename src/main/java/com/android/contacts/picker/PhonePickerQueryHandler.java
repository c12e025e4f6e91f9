/*
 * Receives the phone picker's asynchronous search results and updates the fragment's search list
 * from them. For token 1001, an empty filter clears and hides the search list. Any other filter
 * turns the cursor into entries and shows them, creating the search adapter on first use. The
 * cursor is closed at the end whatever the token.
 */
package com.android.contacts.picker;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public class PhonePickerQueryHandler extends AsyncQueryHandler {

    final PhonePickerFragment fragment;

    public PhonePickerQueryHandler(PhonePickerFragment fragment, ContentResolver cr) {
        super(cr);
        this.fragment = fragment;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        switch (token) {
        case 1001:
            // A result that arrives after the fragment has left its activity is dropped, but the
            // cursor is still closed below.
            if (fragment.getActivity() == null) {
                break;
            }
            String filter = (String) cookie;
            // The cookie is the filter text given to startQuery, so a result for empty text clears
            // the list instead of showing rows.
            if (TextUtils.isEmpty(filter)) {
                fragment.searchListView.setVisibility(View.INVISIBLE);
                fragment.searchListView.setAdapter(null);
                if (fragment.searchAdapter != null) {
                    fragment.searchAdapter.setEntries(null);
                    fragment.searchAdapter.notifyDataSetChanged();
                }

                fragment.emptySearchView.setVisibility(View.GONE);
                // Drops replies still queued for token 1001, so an older result cannot show the
                // list again after the clear.
                fragment.queryHandler.removeMessages(1001);
            } else {
                if (fragment.searchListView.getEmptyView() == null) {
                    fragment.searchListView.setEmptyView(fragment.emptySearchView);
                }
                // Entries are copied out of the cursor here, before it is closed at the end.
                ArrayList contacts = fragment.loadContactsFromCursor(cursor);
                // The list's own adapter is checked rather than searchAdapter, because a clear
                // detaches it. The next non-empty search then builds a fresh adapter.
                if (fragment.searchListView.getAdapter() == null) {
                    if (fragment.mode == SelectionMode.SINGLE) {
                        fragment.searchAdapter = new MultiDataPickerAdapter(fragment.getActivity());
                    } else {
                        fragment.searchAdapter = new MultiDataPickerAdapter(fragment.getActivity());
                    }
                    fragment.searchAdapter.setFragment(fragment);
                    fragment.searchAdapter.setScroller(fragment.scroller);
                    fragment.searchAdapter.setEntriesWithFilter(contacts, filter);
                    fragment.searchListView.setAdapter(fragment.searchAdapter);
                } else {
                    fragment.searchAdapter.setEntriesWithFilter(contacts, filter);
                    fragment.searchAdapter.notifyDataSetChanged();
                }
                // A hidden list, whether GONE or INVISIBLE after a clear, is made VISIBLE again.
                if (fragment.searchListView.getVisibility() != View.VISIBLE) {
                    fragment.searchListView.setVisibility(View.VISIBLE);
                }
            }
            break;

        default:
            break;
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
