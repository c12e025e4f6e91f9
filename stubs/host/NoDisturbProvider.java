// Stand-in for the phone's nodisturb provider (authority com.mitara.nodisturb.provider):
// /blacklist (bl_phone_number, bl_note, bl_photo, deleted), /inblacklist/NUMBER (the blacklist
// rows whose number matches) and /keyword (kw_keyword).
package host;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class NoDisturbProvider extends SingleTableProvider {
    public static final String AUTHORITY = "com.mitara.nodisturb.provider";

    @Override
    protected String databaseName() {
        return "host_nodisturb.db";
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE blacklist (_id INTEGER PRIMARY KEY AUTOINCREMENT, bl_phone_number TEXT,"
                + " bl_note TEXT, bl_photo BLOB, date INTEGER, deleted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE keyword (_id INTEGER PRIMARY KEY AUTOINCREMENT, kw_keyword TEXT,"
                + " deleted INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    protected Uri notifyUri() {
        return Uri.parse("content://" + AUTHORITY);
    }

    @Override
    protected String table(Uri uri) {
        String table = super.table(uri);
        return "inblacklist".equals(table) ? "blacklist" : table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if ("inblacklist".equals(uri.getPathSegments().get(0)) && uri.getPathSegments().size() > 1) {
            String number = uri.getLastPathSegment();
            String[] args = selectionArgs == null ? new String[] {number} : concat(number, selectionArgs);
            return query("blacklist", uri, projection,
                    and("PHONE_NUMBERS_EQUAL(bl_phone_number, ?)", selection), args, sortOrder);
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    private static String[] concat(String first, String[] rest) {
        String[] args = new String[rest.length + 1];
        args[0] = first;
        System.arraycopy(rest, 0, args, 1, rest.length);
        return args;
    }
}
