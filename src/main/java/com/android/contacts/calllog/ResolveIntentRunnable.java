/*
 * Runs off the main thread to check whether the intent's data uri still resolves to a row. It
 * clears the data when the query returns no cursor or no rows, then posts StartIntentRunnable to
 * the adapter's handler.
 */
package com.android.contacts.calllog;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

class ResolveIntentRunnable implements Runnable {
    private final Intent intent;
    final CallLogIntentClickListener owner;

    ResolveIntentRunnable(CallLogIntentClickListener callLogIntentClickListener, Intent intent) {
        this.owner = callLogIntentClickListener;
        this.intent = intent;
    }

    @Override
    public void run() {
        Uri uri = this.intent.getData();
        if (uri != null) {
            Cursor dataCursor = null;
            try {
                dataCursor = owner.owner.context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
                // Drop the data uri when it no longer points to an existing row
                if (dataCursor == null || dataCursor.getCount() == 0) {
                    this.intent.setData(null);
                }
            } finally {
                if (dataCursor != null) {
                    dataCursor.close();
                }
            }
        }
        // The uri captured before the check is passed on even when the intent's data was cleared.
        // A null uri skips the query but is still posted.
        owner.owner.handler.post(new StartIntentRunnable(this, uri, this.intent));
    }
}
