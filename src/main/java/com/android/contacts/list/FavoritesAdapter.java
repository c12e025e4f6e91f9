package com.android.contacts.list;

import android.content.Context;
import android.content.CursorLoader;

/**
 * The starred contacts, listed as ContactListAdapter2 lists all contacts.
 */
public class FavoritesAdapter extends ContactListAdapter2 {

    public FavoritesAdapter(Context context) {
        super(context);
    }

    @Override
    public void configureLoader(CursorLoader loader, long directoryId) {
        super.configureLoader(loader, directoryId);
        // The starred filter is added after the base setup, keeping its URI, projection and sort
        // order.
        loader.setSelection("starred=?");
        loader.setSelectionArgs(new String[]{"1"});
    }
}
