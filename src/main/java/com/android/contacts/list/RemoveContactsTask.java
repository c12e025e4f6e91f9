/*
 * Removes a batch of contacts off the UI thread. First the edit buttons are disabled and a
 * progress dialog shown. The background step collects lookup keys and starts ContactSaveService
 * with REMOVE. Afterwards the fragment is told deletion is done, edit mode is cancelled through
 * the cancel button, and message 2 is queued.
 */
package com.android.contacts.list;

import android.os.AsyncTask;

import com.android.contacts.ContactSaveService;
import com.android.contacts.SaveAction;

import java.util.HashMap;
import java.util.Iterator;

class RemoveContactsTask extends AsyncTask<HashMap, Void, Void> {
    final PhoneFavoriteFragment fragment;

    RemoveContactsTask(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        this.fragment.setEditButtonsEnabled(false);
        this.fragment.showProgressDialog();
    }

    @Override
    protected Void doInBackground(HashMap... params) {
        HashMap entryMap = params[0];
        int size = entryMap.size();
        // An empty map returns before the service is started, but onPostExecute still runs.
        if (size <= 0) {
            return null;
        }
        String[] lookupKeys = new String[size];
        int i = 0;
        Iterator it = entryMap.values().iterator();
        while (it.hasNext()) {
            int i2 = i + 1;
            lookupKeys[i] = ((ContactItem) it.next()).lookupKey;
            i = i2;
        }
        // The map is shared with DeleteUndoCallback, so clearing it here leaves it empty for the
        // next batch.
        entryMap.clear();
        ContactSaveService.start(this.fragment.getActivity(), lookupKeys, SaveAction.REMOVE);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.fragment.contactCallback.onDeleteComplete();
        this.fragment.cancelButton.callOnClick();
        if (this.fragment.handler.hasMessages(2)) {
            this.fragment.handler.removeMessages(2);
        }
        this.fragment.handler.sendEmptyMessage(2);
    }
}
