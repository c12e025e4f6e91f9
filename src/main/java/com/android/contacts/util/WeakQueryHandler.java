/*
 * Runs asynchronous ContentResolver queries and hands each result to a QueryListener that is held
 * only through a weak reference. Once that listener has been garbage collected, the result cursor
 * is closed instead of being delivered.
 */
package com.android.contacts.util;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/*
 * New AsyncQueryHandler to Avoid the cursor leak
 */
public class WeakQueryHandler extends AsyncQueryHandler
{
    private WeakReference listener;

    public WeakQueryHandler(Context context, QueryListener listener)
    {
        super(context.getContentResolver());
        setListener(listener);
    }

    public void setListener(QueryListener listener) {
        // Each call replaces the reference, so only the latest listener receives results.
        this.listener = new WeakReference(listener);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        QueryListener listener = (QueryListener) this.listener.get();
        if (listener != null) {
            listener.onQueryResult(token, cookie, cursor);
        } else {
            // No listener will take ownership of the cursor, so it is closed here; it is checked
            // first because it can be null.
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
