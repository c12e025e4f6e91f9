// Stand-in for the phone's SIM card contacts (authority icc): content://icc/adn/subId/N lists the
// rows (name, number, emails) that a run puts in for subscription N; content://icc/adn those of
// the default subscription. A SIM is a device, so nothing else of it is here.
package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.SubscriptionManager;

import java.util.List;

public class SimContactsProvider extends HostSqlProvider {
    public static final String AUTHORITY = "icc";

    @Override
    protected String databaseName() {
        return "icc.db";
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, sub_id INTEGER,"
                + " name TEXT, number TEXT, emails TEXT)");
    }

    @Override
    protected Uri notifyUri() {
        return Uri.parse("content://icc/adn");
    }

    /** The subscription of adn/subId/N, or the default one for adn. */
    private static String subId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 ? segments.get(2) : String.valueOf(SubscriptionManager.getDefaultSubscriptionId());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] args = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 1];
        args[0] = subId(uri);
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return query("adn", uri, projection, and("sub_id = ?", selection), args, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("sub_id", subId(uri));
        long id = db().insert("adn", null, row);
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/sim-contact";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed and 0 is returned, here and in delete, unlike the phone's icc
        // provider, which edits and deletes ADN entries.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
