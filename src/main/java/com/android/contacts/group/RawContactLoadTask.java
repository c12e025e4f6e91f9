package com.android.contacts.group;

import android.os.AsyncTask;

import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Loads the phone numbers of the members for a group message; a message request made while
 * loading opens the send mode now.
 */
class RawContactLoadTask extends AsyncTask<ArrayList, Void, Void> {
    final GroupDetailFragment fragment;
    private final ArrayList items = new ArrayList();
    private final HashSet ids = new HashSet();

    RawContactLoadTask(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(ArrayList... rawContactIds) {
        // Fills items and ids off the main thread. They reach the fragment only in onPostExecute.
        fragment.loadPhones(rawContactIds[0], items, ids);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Results are dropped when the fragment's context is null.
        if (fragment.context == null) {
            return;
        }
        fragment.phoneItems = items;
        fragment.phoneIds = ids;
        // The first load creates the adapter. Later loads only swap in new data.
        if (fragment.sendMessageAdapter == null) {
            fragment.sendMessageAdapter = new GroupSendAdapter(fragment, items, false);
        } else {
            fragment.sendMessageAdapter.setItems(items, ids);
        }
        // The loaded flag and the button label are set before a pending request is handled.
        fragment.phonesLoaded = true;
        fragment.sendMessageText.setText(R.string.btn_sendmessage);
        if (fragment.sendMessagePending) {
            // Cleared before either branch, so a request is served only once. An empty list shows
            // a toast instead of send mode.
            fragment.sendMessagePending = false;
            if (fragment.sendMessageAdapter.getCount() != 0) {
                fragment.enterSendMessageMode();
            } else {
                ContactsApplication.showToast(R.string.group_empty_sms, 1);
            }
        }
    }
}
