package com.android.contacts.group;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Reads all members of the group off the main thread, shows them once the page flip has ended
 * too, then starts loading the numbers and addresses to send to.
 */
class MemberLoadTask extends AsyncTask<Cursor, Void, ArrayList> {
    final GroupDetailFragment fragment;
    private final ArrayList rawContactIds = new ArrayList();

    MemberLoadTask(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList doInBackground(Cursor... cursors) {
        // Runs off the main thread. It fills rawContactIds, which onPostExecute later passes on.
        return fragment.loadMembers(cursors[0], rawContactIds);
    }

    @Override
    protected void onPostExecute(ArrayList members) {
        // A null context means the fragment is no longer attached, so the results are dropped and
        // no send-target load starts.
        if (fragment.context == null) {
            return;
        }
        fragment.members = members;
        // Whichever of the flip animation and this load ends last shows the members.
        if (fragment.firstLoad) {
            // Check boxes show only when mode is 1.
            fragment.memberAdapter.setMembers(members, fragment.mode == 1);
        } else {
            fragment.firstLoad = true;
        }
        fragment.listView.setEmptyView(fragment.emptyView);
        fragment.updateEmptyState(members.size());
        // Starts loading the numbers and addresses from the ids gathered in the background.
        fragment.triggerSendTargetLoad(rawContactIds);
    }
}
