// Stand-in base for the phone providers that are one table each (nodisturb blacklist and
// keywords, spam sms inbox, mms-sms canonical addresses): uri path TABLE and TABLE/ID.
package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public abstract class SingleTableProvider extends HostSqlProvider {

    /** The table a uri addresses, from its first path segment. */
    protected String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    protected String idSelection(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 1) {
            return and("_id=" + Long.parseLong(segments.get(1)), selection);
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return query(table(uri), uri, projection, idSelection(uri, selection), selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update(table(uri), values, idSelection(uri, selection), selectionArgs);
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(table(uri), idSelection(uri, selection), selectionArgs);
        if (count > 0) {
            changed();
        }
        return count;
    }
}
