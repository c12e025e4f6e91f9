package com.android.contacts.calllog;

import android.database.Cursor;

/**
 * Fed by CallLogQueryHandler, which calls only onCallsFetched.
 */
public interface CallLogQueryListener {
    void onCallsFetched(Cursor cursor);

    void onStatusFetched(Cursor cursor);
}
