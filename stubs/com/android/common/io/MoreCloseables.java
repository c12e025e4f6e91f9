// Stand-in for the platform's com.android.common.io.MoreCloseables (not a served library).
package com.android.common.io;

import android.database.Cursor;

public final class MoreCloseables {
    private MoreCloseables() {
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
