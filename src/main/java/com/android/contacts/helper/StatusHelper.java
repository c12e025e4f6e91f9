package com.android.contacts.helper;

import android.database.Cursor;

import java.util.List;

/**
 * Reads a voicemail status cursor.
 */
public interface StatusHelper {
    /**
     * Reads every row into one entry each.
     */
    List getStatusEntries(Cursor cursor);

    /**
     * The number of status rows.
     */
    int getSourceCount(Cursor cursor);
}
