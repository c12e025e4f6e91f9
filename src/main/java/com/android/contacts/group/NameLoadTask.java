package com.android.contacts.group;

import android.os.AsyncTask;

import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Loads the email addresses of the members with their names; an email request made while loading
 * opens the send mode now.
 */
class NameLoadTask extends AsyncTask<ArrayList, Void, Void> {
    final GroupDetailFragment fragment;
    private final ArrayList items = new ArrayList();
    private final HashSet ids = new HashSet();

    NameLoadTask(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(ArrayList... rawContactIds) {
        // Fills items and ids off the main thread. They reach the fragment only in onPostExecute.
        fragment.loadEmails(rawContactIds[0], items, ids);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Results are dropped when the fragment's context is null.
        if (fragment.context == null) {
            return;
        }
        fragment.emailItems = items;
        fragment.emailIds = ids;
        // The first load creates the adapter. Later loads only swap in new data.
        if (fragment.sendEmailAdapter == null) {
            fragment.sendEmailAdapter = new GroupSendAdapter(fragment, items, true);
        } else {
            fragment.sendEmailAdapter.setItems(items, ids);
        }
        // The loaded flag and the button label are set before a pending request is handled.
        fragment.emailsLoaded = true;
        fragment.sendEmailText.setText(R.string.btn_sendemail);
        if (fragment.sendEmailPending) {
            // Cleared before either branch, so a request is served only once. An empty list shows
            // a toast instead of send mode.
            fragment.sendEmailPending = false;
            if (fragment.sendEmailAdapter.getCount() != 0) {
                fragment.enterSendEmailMode();
            } else {
                ContactsApplication.showToast(R.string.group_empty_email, 1);
            }
        }
    }
}
