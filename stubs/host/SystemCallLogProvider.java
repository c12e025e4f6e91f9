// Stand-in for the phone's call log provider (authority call_log): calls, calls/ID,
// calls/filter/NUMBER; sends android.intent.calls_changed after a change, as the phone does.
package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import java.util.List;

public class SystemCallLogProvider extends HostSqlProvider {
    public static final String AUTHORITY = "call_log";

    @Override
    protected String databaseName() {
        return "host_call_log.db";
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                + " presentation INTEGER NOT NULL DEFAULT 1, date INTEGER, duration INTEGER,"
                + " data_usage INTEGER, type INTEGER, features INTEGER NOT NULL DEFAULT 0,"
                + " subscription_component_name TEXT, subscription_id TEXT, phone_account_address TEXT,"
                + " new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT, countryiso TEXT,"
                + " voicemail_uri TEXT, is_read INTEGER, geocoded_location TEXT, lookup_uri TEXT,"
                + " matched_number TEXT, normalized_number TEXT, photo_id INTEGER NOT NULL DEFAULT 0,"
                + " photo_uri TEXT, formatted_number TEXT, transcription TEXT, last_modified INTEGER,"
                + " add_for_all_users INTEGER NOT NULL DEFAULT 1)");
    }

    @Override
    protected Uri notifyUri() {
        return CallLog.Calls.CONTENT_URI; // the uri the app observes (a parent's notice misses it here)
    }

    @Override
    protected String changedAction() {
        return "android.intent.calls_changed";
    }

    private String selection(Uri uri, String selection, String[] args, String[][] argsOut) {
        List<String> segments = uri.getPathSegments();
        argsOut[0] = args;
        if (segments.size() == 2) {
            return and("_id=" + Long.parseLong(segments.get(1)), selection);
        } else if (segments.size() == 3 && "filter".equals(segments.get(1))) {
            String[] more = new String[(args == null ? 0 : args.length) + 1];
            more[0] = segments.get(2);
            if (args != null) {
                System.arraycopy(args, 0, more, 1, args.length);
            }
            argsOut[0] = more;
            return and("PHONE_NUMBERS_EQUAL(number, ?)", selection);
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[][] args = new String[1][];
        String where = selection(uri, selection, selectionArgs, args);
        // Only the limit query parameter is applied; the offset one the phone's call log provider
        // also takes is ignored here.
        return query("calls", uri, projection, where, args[0],
                sortOrder == null ? "date DESC" : sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() == 2 ? CallLog.Calls.CONTENT_ITEM_TYPE : CallLog.Calls.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        if (!v.containsKey("date")) {
            v.put("date", System.currentTimeMillis());
        }
        v.put("last_modified", System.currentTimeMillis());
        long id = db().insert("calls", null, v);
        if (id < 0) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[][] args = new String[1][];
        int count = db().update("calls", values, selection(uri, selection, selectionArgs, args), args[0]);
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[][] args = new String[1][];
        int count = db().delete("calls", selection(uri, selection, selectionArgs, args), args[0]);
        if (count > 0) {
            changed();
        }
        return count;
    }
}
