// Stand-in base for the phone's own content providers (system contacts, call log, nodisturb,
// spam sms, mms-sms), which Robolectric does not have: one SQLite database per provider,
// changes notified to observers and, where the phone does it, announced by a broadcast.
package host;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

public abstract class HostSqlProvider extends ContentProvider {
    private SQLiteOpenHelper helper;
    private boolean inBatch;
    private boolean changed;

    /** Database file name of this provider. */
    protected abstract String databaseName();

    /** Creates the tables. */
    protected abstract void createTables(SQLiteDatabase db);

    /** The uri observers are told about, and the broadcast sent after a change (or null). */
    protected abstract Uri notifyUri();

    protected String changedAction() {
        return null;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), databaseName(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    protected SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    protected Cursor query(String tables, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tables);
        Cursor c = qb.query(db(), projection, selection, selectionArgs, null, null, sortOrder,
                uri.getQueryParameter("limit"));
        c.setNotificationUri(getContext().getContentResolver(), notifyUri());
        return c;
    }

    /** Joins an id condition to the caller's selection. */
    protected static String and(String condition, String selection) {
        if (selection == null || selection.trim().length() == 0) {
            return condition;
        }
        return "(" + condition + ") AND (" + selection + ")";
    }

    protected void changed() {
        if (inBatch) {
            changed = true;
            return;
        }
        Context context = getContext();
        context.getContentResolver().notifyChange(notifyUri(), null);
        if (changedAction() != null) {
            context.sendBroadcast(new Intent(changedAction()));
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = db();
        db.beginTransaction();
        inBatch = true;
        changed = false;
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
            inBatch = false;
            if (changed) {
                changed();
            }
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues v : values) {
            // Only rows whose insert returns a uri are counted here, where ContentProvider's own
            // bulkInsert returns the length of values.
            if (insert(uri, v) != null) {
                count++;
            }
        }
        return count;
    }
}
