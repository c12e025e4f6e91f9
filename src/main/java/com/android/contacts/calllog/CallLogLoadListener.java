package com.android.contacts.calllog;

import android.database.Cursor;

public interface CallLogLoadListener {
    void onCursorLoaded(Cursor cursor);

    void onCursorChanged(Cursor cursor);
}
