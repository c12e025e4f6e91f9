/*
 * Supplies the cursor loader for the group list and hands each finished cursor to the fragment.
 * Every load creates a GroupBrowseLoader on the fragment's context, whatever the id or arguments.
 * Each result replaces fragment.cursor before the adapter is refreshed.
 */
package com.android.contacts.group;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.android.contacts.GroupBrowseLoader;

class GroupBrowseLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<Cursor> {
    final GroupBrowseListFragment fragment;

    GroupBrowseLoaderCallbacks(GroupBrowseListFragment groupBrowseListFragment) {
        this.fragment = groupBrowseListFragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return createCursorLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        handleCursor(loader, data);
    }

    /**
     * A reset leaves fragment.cursor as it was and does not refresh the adapter.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }

    public CursorLoader createCursorLoader(int loaderId, Bundle args) {
        return new GroupBrowseLoader(fragment.context);
    }

    public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
        fragment.cursor = cursor;
        fragment.refreshAdapter();
    }
}
