package com.daltedex.fenritro.model.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** Cache of online caller ids and their logo files (columns number, name, classify, logo_name, timestamp). */
public class CallerIdDetailProvider extends ContentProvider {
    public static final String AUTHORITY = "com.daltedex.fenritro.model.provider.callerid";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/callerid");

    private static final String TABLE = "callerid";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The database is opened lazily, on the first query or write, not here.
        mHelper = new SQLiteOpenHelper(getContext(), "callerid_detail.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // number is the primary key, so the cache holds one row per number.
                db.execSQL("CREATE TABLE " + TABLE + " (number TEXT PRIMARY KEY, name TEXT, classify TEXT,"
                        + " logo_name TEXT, timestamp INTEGER)");
            }

            // Version 1 with an empty upgrade: raising the version leaves the table unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not read. Every call works on the one callerid table with the caller's
        // selection.
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.daltedex.callerid";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // replace overwrites an existing row with the same number instead of failing.
        long id = mHelper.getWritableDatabase().replace(TABLE, null, values);
        // replace returns -1 when the write fails, and then null is returned; otherwise the uri
        // carries the row id, not the number.
        return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

}
