package com.android.contacts.helper;

import android.database.Cursor;
import android.net.Uri;
import android.provider.VoicemailContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusHelperImpl implements StatusHelper {
    @Override
    public List getStatusEntries(Cursor cursor) {
        List entries = new ArrayList();
        // getColumnIndex returns -1 for a missing column, and that field is then null in every
        // entry.
        int packageIndex = cursor.getColumnIndex(VoicemailContract.Status.SOURCE_PACKAGE);
        int settingsIndex = cursor.getColumnIndex(VoicemailContract.Status.SETTINGS_URI);
        // Rewinds first, so all rows are read whatever the cursor's earlier position. The cursor
        // is left past the last row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // An empty settings string is treated the same as none.
            String settings = settingsIndex < 0 ? null : cursor.getString(settingsIndex);
            entries.add(new StatusEntry(packageIndex < 0 ? null : cursor.getString(packageIndex),
                    TextUtils.isEmpty(settings) ? null : Uri.parse(settings)));
        }
        return entries;
    }

    @Override
    public int getSourceCount(Cursor cursor) {
        // A null cursor counts as 0 sources. getStatusEntries, by contrast, needs a non-null
        // cursor.
        return cursor == null ? 0 : cursor.getCount();
    }
}
