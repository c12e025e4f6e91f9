// Stand-in for the phone's intercepted-message store (authority smartisan_spam_sms): /inbox with
// the sms and wap-push columns the interceptor writes.
package host;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SpamSmsProvider extends SingleTableProvider {
    public static final String AUTHORITY = "smartisan_spam_sms";

    @Override
    protected String databaseName() {
        return "host_spam_sms.db";
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
                + " date INTEGER, date_sent INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                + " protocol INTEGER, reply_path_present INTEGER, service_center TEXT, subject TEXT,"
                + " sub_id INTEGER, pdu BLOB, m_size INTEGER, bsl_type INTEGER, bsl_bl_id INTEGER,"
                + " status INTEGER, type INTEGER)");
    }

    @Override
    protected String table(Uri uri) {
        return "inbox";
    }

    @Override
    protected String idSelection(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            return and("_id=" + last, selection);
        }
        return selection;
    }

    @Override
    protected Uri notifyUri() {
        return Uri.parse("content://" + AUTHORITY);
    }
}
