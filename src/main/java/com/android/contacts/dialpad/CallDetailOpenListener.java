/*
 * Opens ContactDetailActivity for a call-log-only number. It queries the call log filter URI for
 * that number and collects each matching row id in cursor order. Those ids, the number and a
 * launch-from-self flag go in as extras before the activity starts. The adapter's context is cast
 * to Activity for the transition, so it must be one.
 */
package com.android.contacts.dialpad;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.android.contacts.activities.ContactDetailActivity;
import com.android.contacts.util.AnimationHelper;
import com.android.providers.contacts.calllog.CallLogUris;

class CallDetailOpenListener implements View.OnClickListener {
    final DialpadAdapter adapter;
    private final DialpadContact item;

    CallDetailOpenListener(DialpadAdapter dialpadAdapter, DialpadContact dialpadContact) {
        this.adapter = dialpadAdapter;
        this.item = dialpadContact;
    }

    @Override
    public void onClick(View view) {
        // The number is appended as the last path segment of the filter URI, which is what selects
        // the rows.
        Uri uri = Uri.withAppendedPath(CallLogUris.CONTENT_FILTER_URI, this.item.number);
        Cursor cursor = this.adapter.context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
        // One slot per returned row, so the extra holds exactly the ids the query found.
        long[] callIds = new long[cursor.getCount()];
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so moving before each read puts row i
                // into slot i.
                cursor.moveToNext();
                callIds[i] = cursor.getLong(0);
            }
            cursor.close();
        }
        Intent intent = new Intent(this.adapter.context, ContactDetailActivity.class);
        intent.putExtra("EXTRA_CALL_LOG_IDS", callIds);
        intent.putExtra("com.android.contacts.extra.PHONE_NUMBERS", this.item.number);
        intent.putExtra("LAUNCH_FROM_SELF", true);
        this.adapter.context.startActivity(intent);
        // The cast to Activity means this listener only works on an adapter built with an Activity
        // context.
        AnimationHelper.applyActivityTransition((Activity) this.adapter.context, 5);
    }
}
