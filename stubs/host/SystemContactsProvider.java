// Stand-in for the phone's contacts provider (authority com.android.contacts): contacts (with
// lookup, filter, data, entities and photo forms), raw_contacts, raw_contact_entities, data (with
// phones / emails / postals and their filter forms), groups, groups_summary, aggregation
// exceptions, phone_lookup, the profile (profile/...), provider_status, directories and
// photo_dimensions. Each raw contact gets its own contact unless joined by an aggregation
// exception. After a change observers of com.android.contacts are told and
// android.intent.contacts_changed is sent, as the phone does.
package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemContactsProvider extends HostSqlProvider {
    public static final String AUTHORITY = "com.android.contacts";
    static final long PROFILE_MIN_ID = 9223372034707292160L;
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String EMAIL = "vnd.android.cursor.item/email_v2";
    static final String POSTAL = "vnd.android.cursor.item/postal-address_v2";
    static final String NAME = "vnd.android.cursor.item/name";
    static final String ORG = "vnd.android.cursor.item/organization";
    static final String PHOTO = "vnd.android.cursor.item/photo";
    static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";

    private static final String CONTACT_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " name_raw_contact_id INTEGER, display_name TEXT, display_name_alt TEXT,"
            + " display_name_source INTEGER DEFAULT 0, phonetic_name TEXT, phonetic_name_style INTEGER DEFAULT 0,"
            + " sort_key TEXT, sort_key_alt TEXT, phonebook_label TEXT, phonebook_label_alt TEXT,"
            + " phonebook_bucket INTEGER DEFAULT 0, photo_id INTEGER, photo_file_id INTEGER, photo_uri TEXT,"
            + " photo_thumb_uri TEXT, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0,"
            + " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0,"
            + " starred INTEGER DEFAULT 0, pinned INTEGER DEFAULT 0, in_visible_group INTEGER DEFAULT 1,"
            + " in_default_directory INTEGER DEFAULT 1, has_phone_number INTEGER DEFAULT 0, lookup TEXT,"
            + " contact_last_updated_timestamp INTEGER, is_user_profile INTEGER DEFAULT 0,"
            + " contact_presence INTEGER, contact_chat_capability INTEGER, contact_status TEXT,"
            + " contact_status_ts INTEGER, contact_status_res_package TEXT, contact_status_label INTEGER,"
            + " contact_status_icon INTEGER";
    private static final String RAW_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
            + " account_name TEXT, account_type TEXT, data_set TEXT, account_type_and_data_set TEXT,"
            + " sourceid TEXT, raw_contact_is_read_only INTEGER DEFAULT 0, version INTEGER NOT NULL DEFAULT 1,"
            + " dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
            + " metadata_dirty INTEGER DEFAULT 0, backup_id TEXT,"
            + " aggregation_mode INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT,"
            + " send_to_voicemail INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0,"
            + " last_time_contacted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0, pinned INTEGER DEFAULT 0,"
            + " display_name TEXT, display_name_alt TEXT, display_name_source INTEGER DEFAULT 0,"
            + " phonetic_name TEXT, phonetic_name_style INTEGER DEFAULT 0, sort_key TEXT, sort_key_alt TEXT,"
            + " phonebook_label TEXT, phonebook_label_alt TEXT, phonebook_bucket INTEGER DEFAULT 0,"
            + " raw_contact_is_user_profile INTEGER DEFAULT 0, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT";
    private static final String DATA_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, res_package TEXT,"
            + " is_read_only INTEGER DEFAULT 0, is_primary INTEGER NOT NULL DEFAULT 0,"
            + " is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0,"
            + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
            + " data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT,"
            + " data15 BLOB, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT,"
            + " carrier_presence INTEGER DEFAULT 0, preferred_phone_account_component_name TEXT,"
            + " preferred_phone_account_id TEXT";
    private static final String CONTACT_OF_DATA = "c.display_name, c.display_name_alt, c.display_name_source,"
            + " c.phonetic_name, c.phonetic_name_style, c.sort_key, c.sort_key_alt, c.phonebook_label,"
            + " c.phonebook_label_alt, c.phonebook_bucket, c.photo_id, c.photo_file_id, c.photo_uri,"
            + " c.photo_thumb_uri, c.custom_ringtone, c.send_to_voicemail, c.times_contacted,"
            + " c.last_time_contacted, c.starred, c.pinned, c.in_visible_group, c.in_default_directory,"
            + " c.has_phone_number, c.lookup, c.contact_last_updated_timestamp, c.name_raw_contact_id,"
            + " c.is_user_profile, c.contact_presence, c.contact_chat_capability, c.contact_status,"
            + " c.contact_status_ts, c.contact_status_res_package, c.contact_status_label,"
            + " c.contact_status_icon, 0 AS times_used, 0 AS last_time_used, NULL AS mode,"
            + " NULL AS chat_capability, NULL AS status, NULL AS group_sourceid, 0 AS name_verified,"
            + " NULL AS status_res_package, NULL AS status_icon, NULL AS status_label, NULL AS status_ts";
    private static final String DATA_ONLY = "d.res_package, d.is_read_only, d.is_primary,"
            + " d.is_super_primary, d.data_version, d.data1, d.data2, d.data3, d.data4, d.data5, d.data6,"
            + " d.data7, d.data8, d.data9, d.data10, d.data11, d.data12, d.data13, d.data14, d.data15,"
            + " d.data_sync1, d.data_sync2, d.data_sync3, d.data_sync4, d.carrier_presence, d.mimetype";
    private static final String RAW_OF_DATA = "r.contact_id, r.account_name, r.account_type, r.data_set,"
            + " r.account_type_and_data_set, r.sourceid, r.raw_contact_is_read_only, r.version, r.dirty,"
            + " r.deleted, r.aggregation_mode, r.sync1, r.sync2, r.sync3, r.sync4";

    @Override
    protected String databaseName() {
        return "host_contacts2.db";
    }

    @Override
    protected Uri notifyUri() {
        return ContactsContract.AUTHORITY_URI;
    }

    @Override
    protected String changedAction() {
        return "android.intent.contacts_changed";
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        for (String p : new String[] {"", "profile_"}) {
            db.execSQL("CREATE TABLE " + p + "contacts (" + CONTACT_COLUMNS + ")");
            db.execSQL("CREATE TABLE " + p + "raw_contacts (" + RAW_COLUMNS + ")");
            db.execSQL("CREATE TABLE " + p + "data (" + DATA_COLUMNS + ")");
            db.execSQL("CREATE VIEW " + p + "view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, "
                    + DATA_ONLY + ", " + RAW_OF_DATA + ", " + CONTACT_OF_DATA + " FROM " + p + "data d JOIN "
                    + p + "raw_contacts r ON d.raw_contact_id = r._id JOIN " + p + "contacts c ON r.contact_id = c._id");
            db.execSQL("CREATE VIEW " + p + "view_raw_entities AS SELECT r._id AS _id, d._id AS data_id, "
                    + DATA_ONLY + ", " + RAW_OF_DATA + ", r.starred, r.custom_ringtone, r.send_to_voicemail,"
                    + " r.display_name, r._id AS raw_contact_id FROM " + p + "raw_contacts r LEFT JOIN "
                    + p + "data d ON d.raw_contact_id = r._id");
            db.execSQL("CREATE VIEW " + p + "view_entities AS SELECT c._id AS _id, c._id AS contact_id,"
                    + " r._id AS raw_contact_id, d._id AS data_id, " + DATA_ONLY + ", r.account_name,"
                    + " r.account_type, r.data_set, r.account_type_and_data_set, r.sourceid, r.version, r.dirty,"
                    + " r.deleted, r.raw_contact_is_read_only, r.sync1, r.sync2, r.sync3, r.sync4, "
                    + CONTACT_OF_DATA + " FROM " + p + "contacts c JOIN " + p + "raw_contacts r ON r.contact_id = c._id"
                    + " LEFT JOIN " + p + "data d ON d.raw_contact_id = r._id");
        }
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, data_set TEXT, account_type_and_data_set TEXT, sourceid TEXT,"
                + " version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0, title TEXT,"
                + " title_res INTEGER, res_package TEXT, notes TEXT, system_id TEXT,"
                + " deleted INTEGER NOT NULL DEFAULT 0, group_visible INTEGER NOT NULL DEFAULT 0,"
                + " should_sync INTEGER NOT NULL DEFAULT 1, auto_add INTEGER NOT NULL DEFAULT 0,"
                + " favorites INTEGER NOT NULL DEFAULT 0, group_is_read_only INTEGER NOT NULL DEFAULT 0,"
                + " sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
        db.execSQL("CREATE VIEW view_groups_summary AS SELECT g.*, (SELECT COUNT(DISTINCT r.contact_id) FROM data d"
                + " JOIN raw_contacts r ON d.raw_contact_id = r._id WHERE d.mimetype = '" + MEMBERSHIP + "'"
                + " AND d.data1 = g._id AND r.deleted = 0) AS summ_count, (SELECT COUNT(DISTINCT r.contact_id)"
                + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON"
                + " r.contact_id = c._id WHERE d.mimetype = '" + MEMBERSHIP + "' AND d.data1 = g._id"
                + " AND r.deleted = 0 AND c.has_phone_number = 1) AS summ_phones FROM groups g");
        db.execSQL("CREATE TABLE agg_exceptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " raw_contact_id1 INTEGER, raw_contact_id2 INTEGER)");
        for (String t : new String[] {"contacts", "raw_contacts", "data"}) {
            db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('profile_" + t + "', "
                    + (PROFILE_MIN_ID - 1) + ")");
        }
    }

    /** A parsed uri: the table prefix (profile or not) and the segments after it. */
    private static class Target {
        String p = "";
        List<String> s;

        Target(Uri uri) {
            s = new ArrayList<String>(uri.getPathSegments());
            if (!s.isEmpty() && "profile".equals(s.get(0))) {
                p = "profile_";
                s.remove(0);
                if (s.isEmpty()) {
                    s.add("contacts");
                }
            }
        }

        String seg(int i) {
            return i < s.size() ? s.get(i) : null;
        }

        int size() {
            return s.size();
        }
    }

    private static boolean isId(String s) {
        return s != null && s.matches("\\d+");
    }

    private static String[] withArgs(String[] args, String... first) {
        String[] all = new String[first.length + (args == null ? 0 : args.length)];
        System.arraycopy(first, 0, all, 0, first.length);
        if (args != null) {
            System.arraycopy(args, 0, all, first.length, args.length);
        }
        return all;
    }

    private static String mimetypeOf(String kind) {
        if ("phones".equals(kind)) {
            return PHONE;
        } else if ("emails".equals(kind)) {
            return EMAIL;
        } else if ("postals".equals(kind)) {
            return POSTAL;
        }
        return null;
    }

    /** The contact id a lookup uri names: its id when present, else the contact holding the key. */
    private long lookupContact(String p, String key, String id) {
        // An existing id is taken without checking that its lookup column equals the key, unlike
        // the phone's provider, which checks both and otherwise resolves the key.
        if (isId(id)) {
            Cursor c = db().rawQuery("SELECT _id FROM " + p + "contacts WHERE _id = ?", new String[] {id});
            try {
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        Cursor c = db().rawQuery("SELECT _id FROM " + p + "contacts WHERE lookup = ?", new String[] {key});
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Target t = new Target(uri);
        String p = t.p;
        String a = t.seg(0);
        if ("contacts".equals(a)) {
            String b = t.seg(1);
            long contactId = -1;
            int next = 2;
            if (isId(b)) {
                contactId = Long.parseLong(b);
            } else if ("lookup".equals(b)) {
                contactId = lookupContact(p, t.seg(2), t.seg(3));
                next = isId(t.seg(3)) ? 4 : 3;
            } else if ("filter".equals(b)) {
                String q = t.seg(2) == null ? "" : t.seg(2);
                // This matches any substring of display_name or of any data1, looser than the
                // phone's provider, which matches name and number prefixes.
                return query(p + "contacts", uri, projection, and("display_name LIKE ? OR _id IN (SELECT contact_id"
                        + " FROM " + p + "view_data WHERE data1 LIKE ?)", selection),
                        withArgs(args, "%" + q + "%", "%" + q + "%"), sortOrder);
            } else if ("strequent".equals(b)) {
                return query(p + "contacts", uri, projection, and("starred = 1 OR times_contacted > 0", selection),
                        args, sortOrder == null ? "starred DESC, times_contacted DESC" : sortOrder);
            } else if (b == null) {
                return query(p + "contacts", uri, projection, selection, args, sortOrder);
            }
            String c = t.seg(next);
            if ("data".equals(c)) {
                return query(p + "view_data", uri, projection, and("contact_id = " + contactId, selection), args, sortOrder);
            } else if ("entities".equals(c)) {
                return query(p + "view_entities", uri, projection, and("contact_id = " + contactId, selection),
                        args, sortOrder);
            } else if ("photo".equals(c)) {
                return query(p + "data", uri, projection, and("_id = (SELECT photo_id FROM " + p
                        + "contacts WHERE _id = " + contactId + ")", selection), args, sortOrder);
            }
            return query(p + "contacts", uri, projection, and("_id = " + contactId, selection), args, sortOrder);
        } else if ("raw_contacts".equals(a)) {
            if (isId(t.seg(1))) {
                if ("data".equals(t.seg(2))) {
                    return query(p + "view_data", uri, projection, and("raw_contact_id = " + t.seg(1), selection),
                            args, sortOrder);
                } else if ("entity".equals(t.seg(2))) {
                    return query(p + "view_raw_entities", uri, projection, and("_id = " + t.seg(1), selection),
                            args, sortOrder);
                }
                return query(p + "raw_contacts", uri, projection, and("_id = " + t.seg(1), selection), args, sortOrder);
            }
            return query(p + "raw_contacts", uri, projection, selection, args, sortOrder);
        } else if ("raw_contact_entities".equals(a)) {
            return query(p + "view_raw_entities", uri, projection, selection, args, sortOrder);
        } else if ("data".equals(a)) {
            String b = t.seg(1);
            if (isId(b)) {
                return query(p + "view_data", uri, projection, and("_id = " + b, selection), args, sortOrder);
            }
            String mimetype = mimetypeOf(b);
            if (mimetype == null) {
                return query(p + "view_data", uri, projection, selection, args, sortOrder);
            }
            String where = and("mimetype = '" + mimetype + "'", selection);
            if (isId(t.seg(2))) {
                return query(p + "view_data", uri, projection, and("_id = " + t.seg(2), where), args, sortOrder);
            } else if ("filter".equals(t.seg(2))) {
                String q = t.seg(3) == null ? "" : t.seg(3);
                // The same substring matching as contacts/filter, not the phone's prefix matching
                // of names and numbers.
                return query(p + "view_data", uri, projection, and("data1 LIKE ? OR display_name LIKE ?"
                        + " OR data4 LIKE ?", where), withArgs(args, "%" + q + "%", "%" + q + "%", "%" + q + "%"),
                        sortOrder);
            } else if ("lookup".equals(t.seg(2))) {
                return query(p + "view_data", uri, projection, and("data1 = ?", where),
                        withArgs(args, t.seg(3)), sortOrder);
            }
            return query(p + "view_data", uri, projection, where, args, sortOrder);
        } else if ("groups".equals(a)) {
            return query("view_groups_summary", uri, projection,
                    isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args, sortOrder);
        } else if ("groups_summary".equals(a)) {
            return query("view_groups_summary", uri, projection, selection, args, sortOrder);
        } else if ("aggregation_exceptions".equals(a)) {
            return query("agg_exceptions", uri, projection, selection, args, sortOrder);
        } else if ("phone_lookup".equals(a)) {
            return query("(SELECT contact_id AS _id, contact_id, display_name, lookup, photo_id, photo_uri,"
                    + " photo_thumb_uri, custom_ringtone, send_to_voicemail, starred, has_phone_number,"
                    + " in_visible_group, data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number,"
                    + " times_contacted, last_time_contacted FROM view_data WHERE mimetype = '" + PHONE
                    + "' AND PHONE_NUMBERS_EQUAL(data1, ?) GROUP BY contact_id)", uri, projection, selection,
                    withArgs(args, t.seg(1)), sortOrder);
        } else if ("provider_status".equals(a)) {
            // One fixed row, status 0 (ProviderStatus.STATUS_NORMAL), whatever state the database
            // is in.
            MatrixCursor c = new MatrixCursor(new String[] {"status", "data1"});
            c.addRow(new Object[] {0, 0});
            return c;
        } else if ("directories".equals(a)) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "packageName", "typeResourceId",
                "displayName", "authority", "accountType", "accountName", "exportSupport", "shortcutSupport",
                "photoSupport"});
            // Only the default directory (id 0), with full shortcut (2) and photo (3) support; the
            // phone's provider also lists the local invisible directory (id 1).
            c.addRow(new Object[] {0L, getContext().getPackageName(), 0, null, AUTHORITY, null, null, 0, 2, 3});
            return c;
        } else if ("photo_dimensions".equals(a)) {
            MatrixCursor c = new MatrixCursor(new String[] {"display_max_dim", "thumbnail_max_dim"});
            // Fixed sizes here, where the phone's provider reports ones derived from the display.
            c.addRow(new Object[] {720, 96});
            return c;
        }
        // An unknown uri gives an empty cursor here, unlike the phone's provider, which throws
        // IllegalArgumentException.
        return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
    }

    @Override
    public String getType(Uri uri) {
        Target t = new Target(uri);
        String a = t.seg(0);
        if ("data".equals(a) && isId(t.seg(1))) {
            String p = ContactsContract.isProfileId(Long.parseLong(t.seg(1))) ? "profile_" : t.p;
            Cursor c = db().rawQuery("SELECT mimetype FROM " + p + "data WHERE _id = ?", new String[] {t.seg(1)});
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        } else if ("contacts".equals(a)) {
            return t.size() > 1 ? ContactsContract.Contacts.CONTENT_ITEM_TYPE : ContactsContract.Contacts.CONTENT_TYPE;
        } else if ("raw_contacts".equals(a)) {
            return t.size() > 1 ? ContactsContract.RawContacts.CONTENT_ITEM_TYPE
                    : ContactsContract.RawContacts.CONTENT_TYPE;
        } else if ("groups".equals(a)) {
            return t.size() > 1 ? ContactsContract.Groups.CONTENT_ITEM_TYPE : ContactsContract.Groups.CONTENT_TYPE;
        }
        return ContactsContract.Data.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = new Target(uri);
        String a = t.seg(0);
        Uri base = t.p.isEmpty() ? ContactsContract.AUTHORITY_URI : ContactsContract.Profile.CONTENT_URI;
        long id = -1;
        if ("raw_contacts".equals(a) && isId(t.seg(1)) && "data".equals(t.seg(2))) {
            ContentValues v = new ContentValues(values);
            v.put("raw_contact_id", Long.parseLong(t.seg(1)));
            id = ContactsStore.insertData(db(), t.p, v);
            a = "data";
        } else if ("raw_contacts".equals(a)) {
            id = ContactsStore.insertRawContact(db(), t.p, values);
        } else if ("data".equals(a)) {
            id = ContactsStore.insertData(db(), t.p, values);
        } else if ("groups".equals(a)) {
            id = db().insert("groups", null, values);
        } else if ("contacts".equals(a)) {
            throw new UnsupportedOperationException("Aggregate contacts are created automatically");
        }
        if (id < 0) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(Uri.withAppendedPath(base, a), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        Target t = new Target(uri);
        String p = t.p;
        String a = t.seg(0);
        int count = 0;
        if ("aggregation_exceptions".equals(a)) {
            ContactsStore.setAggregationException(db(), values.getAsInteger("type"),
                    values.getAsLong("raw_contact_id1"), values.getAsLong("raw_contact_id2"));
            count = 1;
        } else if ("groups".equals(a)) {
            count = db().update("groups", values,
                    isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args);
        } else if ("raw_contacts".equals(a)) {
            Set<Long> ids = ids(p + "raw_contacts", isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args);
            count = ContactsStore.updateRawContacts(db(), p, ids, values);
        } else if ("data".equals(a)) {
            Set<Long> ids = ids(p + "view_data", isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args);
            count = ContactsStore.updateData(db(), p, ids, values);
        } else if ("contacts".equals(a)) {
            Set<Long> ids = contactIds(t, selection, args);
            count = ContactsStore.updateContacts(db(), p, ids, values);
        }
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Target t = new Target(uri);
        String p = t.p;
        String a = t.seg(0);
        int count = 0;
        if ("raw_contacts".equals(a)) {
            Set<Long> ids = ids(p + "raw_contacts", isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args);
            count = ContactsStore.deleteRawContacts(db(), p, ids);
        } else if ("data".equals(a)) {
            Set<Long> ids = ids(p + "view_data", isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args);
            count = ContactsStore.deleteData(db(), p, ids);
        } else if ("contacts".equals(a)) {
            Set<Long> raw = new HashSet<Long>();
            for (long contactId : contactIds(t, selection, args)) {
                raw.addAll(ids(p + "raw_contacts", "contact_id = " + contactId, null));
            }
            count = ContactsStore.deleteRawContacts(db(), p, raw);
        } else if ("groups".equals(a)) {
            Set<Long> ids = ids("groups", isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args);
            for (long id : ids) {
                Set<Long> members = ids("data", "mimetype = '" + MEMBERSHIP + "' AND data1 = " + id, null);
                ContactsStore.deleteData(db(), "", members);
                // The group row is removed at once, unlike the phone's provider, which without
                // caller_is_syncadapter only marks it deleted and dirty.
                db().delete("groups", "_id = " + id, null);
            }
            count = ids.size();
        }
        if (count > 0) {
            changed();
        }
        return count;
    }

    private Set<Long> contactIds(Target t, String selection, String[] args) {
        String b = t.seg(1);
        if ("lookup".equals(b)) {
            Set<Long> ids = new HashSet<Long>();
            long id = lookupContact(t.p, t.seg(2), t.seg(3));
            if (id >= 0) {
                ids.add(id);
            }
            return ids;
        }
        return ids(t.p + "contacts", isId(b) ? and("_id = " + b, selection) : selection, args);
    }

    private Set<Long> ids(String table, String selection, String[] args) {
        Set<Long> ids = new HashSet<Long>();
        Cursor c = db().query(table, new String[] {"_id"}, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    static final List<String> NAME_KINDS = Arrays.asList(NAME, ORG, PHONE, EMAIL);
}
