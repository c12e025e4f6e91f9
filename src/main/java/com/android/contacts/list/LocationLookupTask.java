package com.android.contacts.list;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Turns a reported location into the current city and, in city mode, reloads the list so that
 * city's group comes first.
 */
class LocationLookupTask extends AsyncTask<com.amap.api.location.e, Void, SearchKey> {
    final ContactListFragment this$0;
    private final Context context;

    LocationLookupTask(ContactListFragment fragment, Context context) {
        this$0 = fragment;
        this.context = context;
    }

    @Override
    protected SearchKey doInBackground(com.amap.api.location.e... locations) {
        // No argument, a null location or an empty city all give null, which onPostExecute
        // ignores.
        String city = locations.length == 0 || locations[0] == null ? null : locations[0].getCity();
        return TextUtils.isEmpty(city) ? null : new SearchKey(city);
    }

    @Override
    protected void onPostExecute(SearchKey key) {
        // The same city as the current key changes nothing and triggers no reload.
        if (key == null || (this$0.searchKey != null && key.query.equals(this$0.searchKey.query))) {
            return;
        }
        this$0.searchKey = key;
        // In other modes the key is only stored, for the next city load.
        if (this$0.displayMode == ContactListFragment.DISPLAY_MODE_CITY) {
            this$0.loadDataAsync(ContactListFragment.DISPLAY_MODE_CITY, true);
        }
    }
}
