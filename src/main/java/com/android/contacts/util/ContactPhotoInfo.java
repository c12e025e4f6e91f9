package com.android.contacts.util;

import android.database.Cursor;

/**
 * The presence and status update of one data row of a contact's entity rows (columns 54-60).
 */
public class ContactPhotoInfo {
    public final Integer presence;
    public final String status;
    public final String resPackage;
    public final int iconRes;
    public final int labelRes;
    public final long timestamp;

    public ContactPhotoInfo(Cursor cursor) {
        // Presence stays null when the column is null, while the fields below fall back to 0.
        presence = cursor.isNull(54) ? null : Integer.valueOf(cursor.getInt(54));
        status = cursor.getString(56);
        resPackage = cursor.getString(57);
        // 0 means no icon resource; labelRes uses the same rule.
        iconRes = cursor.isNull(58) ? 0 : cursor.getInt(58);
        labelRes = cursor.isNull(59) ? 0 : cursor.getInt(59);
        timestamp = cursor.isNull(60) ? 0L : cursor.getLong(60);
    }
}
