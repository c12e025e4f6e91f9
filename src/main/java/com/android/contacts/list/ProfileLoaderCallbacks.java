package com.android.contacts.list;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Loader 1700: reads the profile's entity rows and keeps the profile detail built from them.
 */
class ProfileLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final ContactDetailCacheManager manager;

    ProfileLoaderCallbacks(ContactDetailCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args must not be null and must carry "profile_uri".
        Uri uri = args.getParcelable("profile_uri");
        // Stored here because onLoadFinished reads the uri back from the manager.
        manager.profileUri = uri;
        return new CursorLoader(manager.context, Uri.withAppendedPath(uri, "entities"),
                DataProjections.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor or a missing uri leaves the previous detail in place.
        if (cursor != null && manager.profileUri != null) {
            manager.profileDetail = manager.buildDetail(cursor, manager.profileUri,
                    ContentUris.parseId(manager.profileUri));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The cursor is not closed here; the loader owns it.
        manager.profileDetail = null;
    }
}
