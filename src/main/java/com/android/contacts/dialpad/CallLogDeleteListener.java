/*
 * Deletes a row's call history when its delete button is tapped. If the adapter has a scroll
 * listener, the row removal animation runs first and DeleteAnimationListener calls removeItem when
 * it ends; otherwise removeItem runs at once. removeItem clears the number from the app's call log
 * provider and one linked row from the platform call log. It then drops the item from the
 * adapter's list and redraws.
 */
package com.android.contacts.dialpad;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;

import com.android.contacts.list.HorizontalScrollListView;
import com.android.providers.contacts.calllog.CallLogUris;

class CallLogDeleteListener implements View.OnClickListener {
    final DialpadAdapter adapter;
    private final DialpadContact item;

    CallLogDeleteListener(DialpadAdapter dialpadAdapter, DialpadContact dialpadContact) {
        this.adapter = dialpadAdapter;
        this.item = dialpadContact;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes any scroll listener set on the adapter is a HorizontalScrollListView.
        if (this.adapter.scrollListener != null) {
            ((HorizontalScrollListView) this.adapter.scrollListener).animateItemRemoval(new DeleteAnimationListener(this));
        } else {
            removeItem();
        }
    }

    final void removeItem() {
        ContentResolver contentResolver = this.adapter.context.getContentResolver();
        // This row is looked up by id before anything is deleted, because the platform call id has
        // to be read while the row still exists.
        Cursor cursor = contentResolver.query(ContentUris.withAppendedId(CallLogUris.CONTENT_URI, this.item.id), null, null, null, null);
        Uri callUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The android_calls_id column holds the platform CallLog.Calls row id; it is read
                // only when the cursor has a first row.
                callUri = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, cursor.getLong(cursor.getColumnIndex("android_calls_id")));
            }
            cursor.close();
        }
        // Deletes every provider row with this number, not just the row found by id.
        contentResolver.delete(CallLogUris.CONTENT_URI, "number = ?", new String[]{String.valueOf(this.item.number)});
        // If the lookup found no row, the platform call log is left untouched.
        if (callUri != null) {
            contentResolver.delete(callUri, null, null);
        }
        // The in-memory list is updated only after both deletes; notifyDataSetChanged then redraws
        // and closes any opened card.
        this.adapter.items.remove(this.item);
        this.adapter.notifyDataSetChanged();
    }
}
