package com.android.contacts.calllog;

import android.database.Cursor;

final class CallLogCursorUtils {
    private CallLogCursorUtils() {
    }

    /**
     * Calls without a shown number (private, unknown, pay phone) never join a group.
     */
    static boolean isUngroupable(Cursor cursor) {
        // Every presentation other than allowed counts as ungroupable.
        return !CallLogDisplayFormatter.isNumberVisible(cursor.getInt(CallLogQuery.NUMBER_PRESENTATION));
    }
}
