package com.android.providers.contacts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database: the mirror of the phone's raw contacts (android_raw_contact_id,
 * android_version), their data, contacts, groups and profile, and of the call log
 * (android_calls_id). data15 has text affinity: phone rows keep their favourite flag there as
 * text ("data15 = 1" matches it), photo rows their bytes.
 */
public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    private static ContactsDatabaseHelper instance;

    /**
     * COLLATE NOCASE makes comparison and ordering of the sort keys ignore ASCII case.
     */
    private static final String CONTACT_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " name_raw_contact_id INTEGER, display_name TEXT, display_name_alt TEXT,"
            + " display_name_source INTEGER DEFAULT 0, phonetic_name TEXT, phonetic_name_style INTEGER DEFAULT 0,"
            + " sort_key TEXT COLLATE NOCASE, sort_key_alt TEXT COLLATE NOCASE, phonebook_label TEXT, phonebook_label_alt TEXT,"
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
            + " android_raw_contact_id INTEGER, android_version INTEGER,"
            + " account_name TEXT, account_type TEXT, data_set TEXT, account_type_and_data_set TEXT,"
            + " sourceid TEXT, raw_contact_is_read_only INTEGER DEFAULT 0, version INTEGER NOT NULL DEFAULT 1,"
            + " dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
            + " metadata_dirty INTEGER DEFAULT 0, backup_id TEXT,"
            + " aggregation_mode INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT,"
            + " send_to_voicemail INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0,"
            + " last_time_contacted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0, pinned INTEGER DEFAULT 0,"
            + " display_name TEXT, display_name_alt TEXT, display_name_source INTEGER DEFAULT 0,"
            + " phonetic_name TEXT, phonetic_name_style INTEGER DEFAULT 0, sort_key TEXT COLLATE NOCASE, sort_key_alt TEXT COLLATE NOCASE,"
            + " phonebook_label TEXT, phonebook_label_alt TEXT, phonebook_bucket INTEGER DEFAULT 0,"
            + " raw_contact_is_user_profile INTEGER DEFAULT 0, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT";
    private static final String DATA_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, res_package TEXT,"
            + " is_read_only INTEGER DEFAULT 0, is_primary INTEGER NOT NULL DEFAULT 0,"
            + " is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0,"
            + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
            + " data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT,"
            + " data15 TEXT, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT,"
            + " carrier_presence INTEGER DEFAULT 0, preferred_phone_account_component_name TEXT,"
            + " preferred_phone_account_id TEXT";
    /**
     * Constant columns (times_used 0, status NULL and the like) stand for fields this database
     * doesn't store, so projections naming them still resolve.
     */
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
    /**
     * These lists are shared by all the views: a column added to a table appears in a view only
     * once it is listed here.
     */
    private static final String DATA_ONLY = "d.res_package, d.is_read_only, d.is_primary,"
            + " d.is_super_primary, d.data_version, d.data1, d.data2, d.data3, d.data4, d.data5, d.data6,"
            + " d.data7, d.data8, d.data9, d.data10, d.data11, d.data12, d.data13, d.data14, d.data15,"
            + " d.data_sync1, d.data_sync2, d.data_sync3, d.data_sync4, d.carrier_presence, d.mimetype";
    private static final String RAW_OF_DATA = "r.contact_id, r.android_raw_contact_id, r.android_version, r.account_name, r.account_type, r.data_set,"
            + " r.account_type_and_data_set, r.sourceid, r.raw_contact_is_read_only, r.version, r.dirty,"
            + " r.deleted, r.aggregation_mode, r.sync1, r.sync2, r.sync3, r.sync4";

    private final Context context;

    private ContactsDatabaseHelper(Context context) {
        // onCreate runs only when the file is new; with the version fixed at 1, schema changes
        // below don't reach an existing database.
        super(context, "contacts2.db", null, 1);
        this.context = context;
    }

    public static synchronized ContactsDatabaseHelper getInstance(Context context) {
        // Holding the application context keeps the singleton from pinning an activity; the
        // fallback covers contexts without one.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context, compared by identity, replaces the instance.
        if (instance == null || instance.context != appContext) {
            instance = new ContactsDatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The empty prefix and "profile_" build the same tables and views, one set for contacts
        // and one for the profile.
        for (String p : new String[] {"", "profile_"}) {
            db.execSQL("CREATE TABLE " + p + "contacts (" + CONTACT_COLUMNS + ")");
            db.execSQL("CREATE TABLE " + p + "raw_contacts (" + RAW_COLUMNS + ")");
            db.execSQL("CREATE TABLE " + p + "data (" + DATA_COLUMNS + ")");
            // Inner joins: a data row whose raw contact or contact is missing doesn't appear.
            db.execSQL("CREATE VIEW " + p + "view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, "
                    + DATA_ONLY + ", " + RAW_OF_DATA + ", " + CONTACT_OF_DATA + " FROM " + p + "data d JOIN "
                    + p + "raw_contacts r ON d.raw_contact_id = r._id JOIN " + p + "contacts c ON r.contact_id = c._id");
            // Left join: a raw contact without data still gives one row with null data columns.
            // _id is the raw contact's and repeats for each data row.
            db.execSQL("CREATE VIEW " + p + "view_raw_entities AS SELECT r._id AS _id, d._id AS data_id, "
                    + DATA_ONLY + ", " + RAW_OF_DATA + ", r.starred, r.custom_ringtone, r.send_to_voicemail,"
                    + " r.display_name, r._id AS raw_contact_id FROM " + p + "raw_contacts r LEFT JOIN "
                    + p + "data d ON d.raw_contact_id = r._id");
            // _id is the contact's and repeats for each data row; raw contacts without a contact
            // are left out.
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
        // Counts distinct contacts, not raw contacts, that have a membership row for the group,
        // skipping deleted raw contacts; summ_phones keeps only those with a number. data1 is
        // text, but against g._id SQLite compares it as a number, so '5' matches 5. The view is
        // built only over the non-profile tables.
        db.execSQL("CREATE VIEW view_groups_summary AS SELECT g.*, (SELECT COUNT(DISTINCT r.contact_id) FROM data d"
                + " JOIN raw_contacts r ON d.raw_contact_id = r._id WHERE d.mimetype = '" + ContactsProvider.MEMBERSHIP + "'"
                + " AND d.data1 = g._id AND r.deleted = 0) AS summ_count, (SELECT COUNT(DISTINCT r.contact_id)"
                + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON"
                + " r.contact_id = c._id WHERE d.mimetype = '" + ContactsProvider.MEMBERSHIP + "' AND d.data1 = g._id"
                + " AND r.deleted = 0 AND c.has_phone_number = 1) AS summ_phones FROM groups g");
        // Seeds AUTOINCREMENT for the profile tables so their first row gets PROFILE_MIN_ID,
        // because a new id is one more than the larger of seq and the table's largest id. This
        // must follow the CREATE TABLE statements, since sqlite_sequence exists only once an
        // AUTOINCREMENT table does.
        for (String t : new String[] {"contacts", "raw_contacts", "data"}) {
            db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('profile_" + t + "', "
                    + (ContactsProvider.PROFILE_MIN_ID - 1) + ")");
        }
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, android_calls_id INTEGER,"
                + " number TEXT, presentation INTEGER NOT NULL DEFAULT 1,"
                + " date INTEGER, duration INTEGER, type INTEGER, features INTEGER NOT NULL DEFAULT 0,"
                + " subscription_id TEXT, subscription INTEGER, new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT,"
                + " countryiso TEXT, is_read INTEGER, geocoded_location TEXT, lookup_uri TEXT,"
                + " matched_number TEXT, normalized_number TEXT, photo_id INTEGER NOT NULL DEFAULT 0,"
                + " formatted_number TEXT, voicemail_uri TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
