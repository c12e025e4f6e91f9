/*
 * Callback that receives a finished query's token, cookie and result cursor.
 */
package com.android.contacts.util;

import android.database.Cursor;

public interface QueryListener {
    void onQueryResult(int token, Object cookie, Cursor cursor);
}
