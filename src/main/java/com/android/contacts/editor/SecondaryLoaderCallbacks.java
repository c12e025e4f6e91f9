package com.android.contacts.editor;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Groups;

/**
 * Loader 2: the groups of every account (account name, type, data set, id, title, auto add).
 */
final class SecondaryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    private final ContactEditorFragment fragment;

    SecondaryLoaderCallbacks(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // RawContactEditorView.setGroupMetaData reads these columns by index, so keep their order;
        // deleted groups are left out.
        return new CursorLoader(fragment.context, Groups.CONTENT_URI,
                new String[] {Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.DATA_SET, Groups._ID,
                        Groups.TITLE, Groups.AUTO_ADD},
                Groups.DELETED + "=0", null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Stored first so later callers can use it; applied now only once editors exist.
        fragment.groupMetaDataCursor = data;
        if (fragment.editorsContainer != null) {
            fragment.applyGroupMetaData();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader closes this cursor on reset, so no reference is kept.
        fragment.groupMetaDataCursor = null;
    }
}
