package com.android.contacts.picker;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.android.common.io.MoreCloseables;

/**
 * Delivers the postal picker's search (token 1001) into its search list.
 */
public class PostalQueryHandler extends AsyncQueryHandler {
    final PostalAddressPickerFragment fragment;

    public PostalQueryHandler(PostalAddressPickerFragment fragment, ContentResolver cr) {
        super(cr);
        this.fragment = fragment;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // A cursor for another token, or one that arrives after detaching, is closed and dropped,
        // so it never leaks.
        if (token != 1001 || fragment.getActivity() == null) {
            MoreCloseables.closeQuietly(cursor);
            return;
        }
        String filter = (String) cookie;
        // An empty filter hides the results and the "no results" view, even if the query returned
        // rows.
        if (TextUtils.isEmpty(filter)) {
            fragment.searchListView.setVisibility(View.INVISIBLE);
            fragment.searchListView.setAdapter(null);
            fragment.emptySearchView.setVisibility(View.GONE);
            MoreCloseables.closeQuietly(cursor);
            return;
        }
        if (fragment.searchListView.getEmptyView() == null) {
            fragment.searchListView.setEmptyView(fragment.emptySearchView);
        }
        // The adapter is created when the first results arrive and is reused afterwards.
        // secondaryAdapter must stay the adapter this list holds.
        if (fragment.searchListView.getAdapter() == null) {
            fragment.secondaryAdapter = new MultiDataPickerAdapter(fragment.getActivity());
            fragment.secondaryAdapter.setFragment(fragment);
            fragment.secondaryAdapter.setScroller(fragment.scroller);
            fragment.searchListView.setAdapter(fragment.secondaryAdapter);
        }
        // The rows are read out before the cursor is closed just below, so loadContactsFromCursor
        // must not keep the cursor.
        fragment.secondaryAdapter.setEntriesWithFilter(fragment.loadContactsFromCursor(cursor), filter);
        MoreCloseables.closeQuietly(cursor);
        fragment.secondaryAdapter.notifyDataSetChanged();
        if (fragment.searchListView.getVisibility() != View.VISIBLE) {
            fragment.searchListView.setVisibility(View.VISIBLE);
        }
    }
}
