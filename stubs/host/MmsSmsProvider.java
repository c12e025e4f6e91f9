// Stand-in for the phone's messaging provider (authority mms-sms): canonical-addresses
// (_id, address), the addresses of the message threads.
package host;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MmsSmsProvider extends SingleTableProvider {
    public static final String AUTHORITY = "mms-sms";

    @Override
    protected String databaseName() {
        return "host_mms_sms.db";
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
    }

    @Override
    protected String table(Uri uri) {
        // Every path gives canonical_addresses here; the phone's mms-sms provider serves other
        // paths too.
        return "canonical_addresses";
    }

    @Override
    protected Uri notifyUri() {
        return Uri.parse("content://" + AUTHORITY);
    }
}
