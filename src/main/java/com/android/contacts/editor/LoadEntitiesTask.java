package com.android.contacts.editor;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.RawContactDeltaList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Orders several raw contacts by account off the main thread, then adds an editor for each.
 */
final class LoadEntitiesTask extends AsyncTask<RawContactDeltaList, Void, ArrayList<RawContactDelta>> {
    private final ContactEditorFragment fragment;
    private final Activity activity;

    LoadEntitiesTask(ContactEditorFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected ArrayList<RawContactDelta> doInBackground(RawContactDeltaList... params) {
        // Sorting happens on a new list, so the list passed in keeps its order.
        ArrayList<RawContactDelta> entities = new ArrayList<RawContactDelta>(params[0]);
        Collections.sort(entities, fragment.accountTypeComparator);
        return entities;
    }

    @Override
    protected void onPostExecute(ArrayList<RawContactDelta> entities) {
        // While sorting, the activity may have finished or the fragment may have been removed. In
        // that case no editors are added.
        if (activity == null || activity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        for (RawContactDelta entity : entities) {
            // Editors are added in the sorted order.
            ContactEditorFragment.access$13500(fragment, entity);
        }
    }
}
