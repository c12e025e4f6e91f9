package com.daltedex.fenritro.lifeservice.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltedex.utils.debug.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category info of each category type, kept as JSON text in a local database.
 */
public class CategoryDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "category.db";
    private static final String TABLE = "category";

    public CategoryDatabaseHelper(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising the version keeps the old table as
        // it is.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type is the primary key, so each category type holds at most one info row.
        db.execSQL("CREATE TABLE " + TABLE + " (type TEXT PRIMARY KEY, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns null when the type has no info or it is not JSON. */
    public JSONObject parseCategoryInfoFromDB(String type) {
        // type is bound as an argument rather than joined into the SQL text.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"info"}, "type=?", new String[]{type},
                null, null, null);
        // The cursor is closed on every path, including a parse failure.
        try {
            return cursor.moveToFirst() ? new JSONObject(cursor.getString(0)) : null;
        } catch (JSONException e) {
            TLog.printStackTrace(e);
            return null;
        } finally {
            cursor.close();
        }
    }
}
