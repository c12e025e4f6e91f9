/*
 * Converts cursor rows into a count and a list of typed items.
 */
package com.android.contacts.media;

import android.database.Cursor;

import java.util.List;

public interface CursorConverter<V> {
    int countItems(Cursor cursor);

    List<V> readItems(Cursor cursor);
}
