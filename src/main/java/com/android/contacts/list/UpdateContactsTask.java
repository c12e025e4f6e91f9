package com.android.contacts.list;

import android.content.Context;
import android.os.AsyncTask;

import com.android.contacts.provider.ContactsUris;
import com.android.contacts.util.ProviderOperationUtils;

/**
 * Deletes the contacts taken out of the list in selection mode from the phone's provider and from
 * the app's copy, then reloads the current mode.
 */
class UpdateContactsTask extends AsyncTask<long[], Void, Void> {
    final ContactListFragment this$0;
    private final Context context;

    /**
     * The fragment held in this$0 is what onPostExecute reloads.
     */
    UpdateContactsTask(ContactListFragment fragment, Context context) {
        this$0 = fragment;
        this.context = context;
    }

    @Override
    protected Void doInBackground(long[]... params) {
        // Only the first array passed to execute is used.
        long[] ids = params[0];
        // Nothing is deleted here, but onPostExecute still runs and reloads the current mode.
        if (ids == null || ids.length == 0) {
            return null;
        }
        ProviderOperationUtils.deleteRawContacts(context, ids);
        // One placeholder per id. For example, ids {5, 9} give "_id IN (?,?)" with args {"5",
        // "9"}.
        StringBuilder selection = new StringBuilder("_id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        selection.append(")");
        context.getContentResolver().delete(ContactsUris.CONTENT_URI, selection.toString(), args);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Reloads the mode that is current when the task ends, not when it started.
        this$0.loadDataAsync(this$0.displayMode, true);
    }
}
