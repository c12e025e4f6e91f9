/*
 * Watches a status content URI and caches the status value and text it reads there. getStatus()
 * queries lazily while the cache holds -1. Setting a callback clears the cache and registers the
 * observer, and each change is posted to a handler that clears the cache again and calls the
 * callback.
 */
package com.android.contacts.list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.android.contacts.provider.StatusUris;

public class StatusObserver extends ContentObserver {
    private static final String[] statusProjection = new String[]{"status", "data1"};
    /**
     * Bound to the constructing thread's looper. Because super(null) supplies no handler, change
     * notifications are moved onto that thread here.
     */
    private Handler handler = new Handler();
    private final Context context;
    StatusChangeCallback statusCallback;
    private String statusText;
    int status = -1;

    public StatusObserver(Context context) {
        super(null);
        this.context = context;
    }

    public int getStatus() {
        if (this.status == -1) {
            loadStatus();
        }
        return this.status;
    }

    protected void loadStatus() {
        // Set to 0 first, so a null cursor or empty result leaves status at 0, not -1, and the
        // next getStatus() does not query again.
        this.status = 0;
        ContentResolver resolver = this.context.getContentResolver();
        Cursor c = resolver.query(StatusUris.CONTENT_URI, statusProjection, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    this.status = c.getInt(0);
                    this.statusText = c.getString(1);
                }
            } finally {
                c.close();
            }
        }
    }

    public void setStatusCallback(StatusChangeCallback callback) {
        this.statusCallback = callback;
        ContentResolver resolver = this.context.getContentResolver();
        if (callback != null) {
            this.status = -1;
            resolver.registerContentObserver(StatusUris.CONTENT_URI, false, this);
            return;
        }
        // A null callback unregisters the observer, and since the stored callback is now null, any
        // runnable already posted does nothing.
        resolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        this.handler.post(new StatusChangeRunnable(this));
    }
}
