package com.android.contacts.picker;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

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
        if (token != 1001 || fragment.getActivity() == null) {
            closeCursor(cursor);
            return;
        }
        String filter = (String) cookie;
        if (TextUtils.isEmpty(filter)) {
            fragment.searchListView.setVisibility(View.INVISIBLE);
            fragment.searchListView.setAdapter(null);
            fragment.emptySearchView.setVisibility(View.GONE);
            closeCursor(cursor);
            return;
        }
        if (fragment.searchListView.getEmptyView() == null) {
            fragment.searchListView.setEmptyView(fragment.emptySearchView);
        }
        if (fragment.searchListView.getAdapter() == null) {
            fragment.secondaryAdapter = new MultiDataPickerAdapter(fragment.getActivity());
            fragment.secondaryAdapter.setFragment(fragment);
            fragment.secondaryAdapter.setScroller(fragment.scroller);
            fragment.searchListView.setAdapter(fragment.secondaryAdapter);
        }
        fragment.secondaryAdapter.setEntriesWithFilter(fragment.loadContactsFromCursor(cursor), filter);
        closeCursor(cursor);
        fragment.secondaryAdapter.notifyDataSetChanged();
        if (fragment.searchListView.getVisibility() != View.VISIBLE) {
            fragment.searchListView.setVisibility(View.VISIBLE);
        }
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
