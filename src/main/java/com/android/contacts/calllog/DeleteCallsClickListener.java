/*
 * Deletes the calls behind a call log row from the app's own call log provider and from the system
 * call log. A grouped row's calls span a cursor range. A tap either starts the adapter's swipe
 * removal animation, which calls deleteCalls when it ends, or deletes right away.
 */
package com.android.contacts.calllog;

import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;

import com.android.providers.contacts.calllog.CallLogUris;

import java.util.ArrayList;

class DeleteCallsClickListener implements View.OnClickListener{
    private final View view;
    final CallLogAdapter owner;
    private final Cursor cursor;
    private final int startPosition;
    private final int endPosition;

    DeleteCallsClickListener(CallLogAdapter callLogAdapter, Cursor cursor, int startPosition, int endPosition, View view) {
        this.owner = callLogAdapter;
        this.cursor = cursor;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (DeleteCallsClickListener.this.owner.swipeHelper != null){
            DeleteCallsClickListener.this.owner.swipeHelper.animateItemRemoval(new DeleteCallsAnimationListener(DeleteCallsClickListener.this, DeleteCallsClickListener.this.view));
        } else {
            deleteCalls();
            DeleteCallsClickListener.this.owner.swipeHelper.closeOpenedItem(true);
        }
    }

    final void deleteCalls() {
        // Builds a selection such as "_id IN (5,9)" for ids {5,9}, joined by commas with no
        // spaces.
        long[] toDeleteIds = owner.getCallIds(cursor, startPosition, endPosition);
        StringBuilder callsQuery = new StringBuilder();
        callsQuery.append("_id").append(" IN (");
        boolean first = true;
        long[] arrayOfLong = toDeleteIds;
        int i = arrayOfLong.length;
        for (int j = 0; j < i;) {
            long logId = arrayOfLong[j];
            if (first) {
                first = false;
            } else {
                callsQuery.append(",");
            }
            callsQuery.append(logId);
            j++;
        }
        callsQuery.append(")");
        ArrayList<Long> androidCallIdList = new ArrayList<Long>();
        // This query must run before the delete below, because the android_calls_id values are
        // read from the same rows that the delete removes.
        Cursor c = owner.context.getContentResolver().query(CallLogUris.CONTENT_URI, new String[]{"android_calls_id"}, callsQuery.toString(), null, null);
        if(null != c){
            while (c.moveToNext()){
                androidCallIdList.add(c.getLong(0));
            }
            c.close();
        }
        owner.context.getContentResolver().delete(CallLogUris.CONTENT_URI, callsQuery.toString(), null);

        // Remove the linked entries from the system call log as well
        StringBuilder androidCallsRemoveQuery = new StringBuilder();
        // Uses the same IN form against the system call log, here with ", " separators: linked ids
        // 101 and 102 give "_id IN (101, 102)".
        androidCallsRemoveQuery.append("_id").append(" IN (");
        first = true;
        for (Long call : androidCallIdList) {
            if(first){
                first = false;
            } else {
                androidCallsRemoveQuery.append(", ");
            }
            androidCallsRemoveQuery.append(call);
        }
        androidCallsRemoveQuery.append(")");
        owner.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, androidCallsRemoveQuery.toString(), null);
    }
}
