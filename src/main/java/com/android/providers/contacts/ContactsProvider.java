package com.android.providers.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.contacts.contract.ContactUriBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's own provider over ContactsDatabaseHelper: authority com.draberen.contacts (contacts
 * and their lookup / filter / data / entities / photo forms, contacts/contacts_with_company,
 * raw_contacts, data with phones / emails / postals, groups and groups_summary with member counts,
 * aggregation_exceptions (update: joins or splits raw contacts),
 * phone_lookup, profile/..., provider_status, directories, photo_dimensions) and authority
 * smartisan.call_log (calls, calls/ID, calls/filter/NUMBER, calls/count_group_by_lookup_uri).
 * Groups are read and written through to the phone's provider; everything else is written by the
 * sync.
 */
public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.draberen.contacts";
    public static final String CALL_LOG_AUTHORITY = "smartisan.call_log";
    static final long PROFILE_MIN_ID = 9223372034707292160L;
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String EMAIL = "vnd.android.cursor.item/email_v2";
    static final String POSTAL = "vnd.android.cursor.item/postal-address_v2";
    static final String NAME = "vnd.android.cursor.item/name";
    static final String ORG = "vnd.android.cursor.item/organization";
    static final String PHOTO = "vnd.android.cursor.item/photo";
    static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";
    static final List<String> NAME_KINDS = Arrays.asList(NAME, ORG, PHONE, EMAIL);
    private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    private static final Uri CALL_LOG_URI = Uri.parse("content://" + CALL_LOG_AUTHORITY);

    private ContactsDatabaseHelper helper;
    private boolean inBatch;
    private final Set<Uri> pendingChanges = new HashSet<Uri>();

    @Override
    public boolean onCreate() {
        helper = ContactsDatabaseHelper.getInstance(getContext());
        return true;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private static boolean isCallLog(Uri uri) {
        return CALL_LOG_AUTHORITY.equals(uri.getAuthority());
    }

    private Cursor query(String tables, Uri uri, String[] projection, String selection, String[] args,
            String sortOrder) {
        return query(tables, uri, projection, selection, args, null, sortOrder);
    }

    private Cursor query(String tables, Uri uri, String[] projection, String selection, String[] args,
            String groupBy, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tables);
        Cursor c = qb.query(db(), projection, selection, args, groupBy, null, sortOrder,
                uri.getQueryParameter("limit"));
        c.setNotificationUri(getContext().getContentResolver(), isCallLog(uri) ? CALL_LOG_URI : AUTHORITY_URI);
        return c;
    }

    private static String and(String condition, String selection) {
        if (selection == null || selection.trim().length() == 0) {
            return condition;
        }
        return "(" + condition + ") AND (" + selection + ")";
    }

    private void changed(Uri uri) {
        Uri root = isCallLog(uri) ? CALL_LOG_URI : AUTHORITY_URI;
        if (inBatch) {
            pendingChanges.add(root);
        } else {
            getContext().getContentResolver().notifyChange(root, null);
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = db();
        db.beginTransaction();
        inBatch = true;
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
            inBatch = false;
            for (Uri root : pendingChanges) {
                getContext().getContentResolver().notifyChange(root, null);
            }
            pendingChanges.clear();
        }
    }

    /** Copies the phone's groups into the groups table, so that member counts can be joined. */
    private void mirrorGroups() {
        Cursor groups = getContext().getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                new String[] {"_id", "account_name", "account_type", "data_set", "sourceid", "title",
                    "title_res", "res_package", "notes", "system_id", "deleted", "group_visible",
                    "should_sync", "auto_add", "favorites", "group_is_read_only"}, null, null, null);
        if (groups == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("groups", null, null);
            while (groups.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < groups.getColumnCount(); i++) {
                    values.put(groups.getColumnName(i), groups.getString(i));
                }
                db.insert("groups", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            groups.close();
        }
    }

    private String callSelection(Uri uri, String selection, String[] args, String[][] argsOut) {
        List<String> segments = uri.getPathSegments();
        argsOut[0] = args;
        if (segments.size() == 2 && isId(segments.get(1))) {
            return and("_id = " + segments.get(1), selection);
        } else if (segments.size() == 3 && "filter".equals(segments.get(1))) {
            argsOut[0] = withArgs(args, segments.get(2));
            return and("PHONE_NUMBERS_EQUAL(number, ?)", selection);
        }
        return selection;
    }

    /**
     * A call carries its contact's lookup uri, found by its number, and, when the phone's call log
     * gave none, the contact's name and number type / label.
     */
    private ContentValues withContact(ContentValues values) {
        String number = values.getAsString("number");
        if (values.getAsString("lookup_uri") != null || number == null || number.isEmpty()) {
            return values;
        }
        Cursor c = db().rawQuery("SELECT contact_id, lookup, display_name, data2, data3 FROM view_data WHERE"
                + " mimetype = ? AND deleted = 0 AND PHONE_NUMBERS_EQUAL(data1, ?) LIMIT 1", new String[] {PHONE, number});
        try {
            if (!c.moveToFirst()) {
                return values;
            }
            ContentValues v = new ContentValues(values);
            v.put("lookup_uri", ContactUriBuilder.getLookupUri(c.getLong(0), c.getString(1)).toString());
            if (v.getAsString("name") == null) {
                v.put("name", c.getString(2));
                v.put("numbertype", c.getString(3));
                v.put("numberlabel", c.getString(4));
            }
            return v;
        } finally {
            c.close();
        }
    }

    private Cursor queryCalls(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 2 && "count_group_by_lookup_uri".equals(segments.get(1))) {
            return query("calls", uri, projection, selection, args, "lookup_uri", sortOrder);
        }
        String[][] argsOut = new String[1][];
        String where = callSelection(uri, selection, args, argsOut);
        return query("calls", uri, projection, where, argsOut[0], sortOrder == null ? "date DESC" : sortOrder);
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
        if (isCallLog(uri)) {
            return queryCalls(uri, projection, selection, args, sortOrder);
        }
        Target t = new Target(uri);
        String p = t.p;
        String a = t.seg(0);
        if ("contacts".equals(a)) {
            String b = t.seg(1);
            long contactId = -1;
            int next = 2;
            if (isId(b)) {
                contactId = Long.parseLong(b);
            } else if ("lookup".equals(b) && "multi_entities".equals(t.seg(2))) {
                StringBuilder keys = new StringBuilder("lookup IN (");
                for (int i = 0; args != null && i < args.length; i++) {
                    keys.append(i == 0 ? "?" : ", ?");
                }
                return query(p + "view_entities", uri, projection, and(keys.append(")").toString(), selection),
                        args, sortOrder);
            } else if ("lookup".equals(b)) {
                contactId = lookupContact(p, t.seg(2), t.seg(3));
                next = isId(t.seg(3)) ? 4 : 3;
            } else if ("filter".equals(b)) {
                String q = t.seg(2) == null ? "" : t.seg(2);
                // pinyin in the sort key, whole ("zhang") or by initials ("zs" for "ZHANG 张 SAN 三")
                return query(p + "contacts", uri, projection, and("display_name LIKE ? OR _id IN (SELECT contact_id"
                        + " FROM " + p + "view_data WHERE data1 LIKE ?) OR sort_key LIKE ? OR sort_key LIKE ?", selection),
                        withArgs(args, "%" + q + "%", "%" + q + "%", "%" + q + "%", String.join("% ", q.split("")) + "%"),
                        sortOrder);
            } else if ("strequent".equals(b)) {
                return query(p + "contacts", uri, projection, and("starred = 1 OR times_contacted > 0", selection),
                        args, sortOrder == null ? "starred DESC, times_contacted DESC" : sortOrder);
            } else if ("contacts_with_company".equals(b)) {
                return query("(SELECT contact_id AS _id, display_name, display_name_alt, sort_key, sort_key_alt,"
                        + " lookup, photo_id, name_raw_contact_id, data1, starred FROM view_data WHERE mimetype = '"
                        + ORG + "' AND data1 IS NOT NULL AND data1 != '' GROUP BY contact_id, data1)", uri,
                        projection, selection, args, sortOrder);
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
                return query(p + "view_data", uri, projection, and("data1 LIKE ? OR display_name LIKE ?"
                        + " OR data4 LIKE ?", where), withArgs(args, "%" + q + "%", "%" + q + "%", "%" + q + "%"),
                        sortOrder);
            } else if ("lookup".equals(t.seg(2))) {
                return query(p + "view_data", uri, projection, and("data1 = ?", where),
                        withArgs(args, t.seg(3)), sortOrder);
            }
            return query(p + "view_data", uri, projection, where, args, sortOrder);
        } else if ("groups".equals(a)) {
            mirrorGroups();
            return query("view_groups_summary", uri, projection,
                    isId(t.seg(1)) ? and("_id = " + t.seg(1), selection) : selection, args, sortOrder);
        } else if ("groups_summary".equals(a)) {
            mirrorGroups();
            return query("view_groups_summary", uri, projection, selection, args, sortOrder);
        } else if ("phone_lookup".equals(a)) {
            return query("(SELECT contact_id AS _id, contact_id, display_name, lookup, photo_id, photo_uri,"
                    + " photo_thumb_uri, custom_ringtone, send_to_voicemail, starred, has_phone_number,"
                    + " in_visible_group, data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number,"
                    + " times_contacted, last_time_contacted FROM view_data WHERE mimetype = '" + PHONE
                    + "' AND PHONE_NUMBERS_EQUAL(data1, ?) GROUP BY contact_id)", uri, projection, selection,
                    withArgs(args, t.seg(1)), sortOrder);
        } else if ("provider_status".equals(a)) {
            MatrixCursor c = new MatrixCursor(new String[] {"status", "data1"});
            c.addRow(new Object[] {0, 0});
            return c;
        } else if ("directories".equals(a)) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "packageName", "typeResourceId",
                "displayName", "authority", "accountType", "accountName", "exportSupport", "shortcutSupport",
                "photoSupport"});
            c.addRow(new Object[] {0L, getContext().getPackageName(), 0, null, AUTHORITY, null, null, 0, 2, 3});
            return c;
        } else if ("photo_dimensions".equals(a)) {
            MatrixCursor c = new MatrixCursor(new String[] {"display_max_dim", "thumbnail_max_dim"});
            c.addRow(new Object[] {720, 96});
            return c;
        }
        return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
    }

    @Override
    public String getType(Uri uri) {
        if (isCallLog(uri)) {
            return uri.getPathSegments().size() == 2 ? "vnd.android.cursor.item/calls" : "vnd.android.cursor.dir/calls";
        }
        Target t = new Target(uri);
        String a = t.seg(0);
        if ("data".equals(a) && isId(t.seg(1))) {
            Cursor c = db().rawQuery("SELECT mimetype FROM " + t.p + "data WHERE _id = ?", new String[] {t.seg(1)});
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
        if (isCallLog(uri)) {
            long id = db().insert("calls", null, withContact(values));
            if (id < 0) {
                return null;
            }
            changed(uri);
            return ContentUris.withAppendedId(Uri.withAppendedPath(CALL_LOG_URI, "calls"), id);
        }
        Target t = new Target(uri);
        String a = t.seg(0);
        Uri base = t.p.isEmpty() ? AUTHORITY_URI : Uri.withAppendedPath(AUTHORITY_URI, "profile");
        long id = -1;
        if ("raw_contacts".equals(a) && isId(t.seg(1)) && "data".equals(t.seg(2))) {
            ContentValues v = new ContentValues(values);
            v.put("raw_contact_id", Long.parseLong(t.seg(1)));
            id = ContactsStore.insertData(getContext(), db(), t.p, v);
            a = "data";
        } else if ("raw_contacts".equals(a)) {
            id = ContactsStore.insertRawContact(db(), t.p, values);
        } else if ("data".equals(a)) {
            id = ContactsStore.insertData(getContext(), db(), t.p, values);
        } else if ("groups".equals(a)) {
            // Groups are kept in the phone's provider, which the groups table mirrors on each read.
            Uri group = getContext().getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
            id = group == null ? -1 : ContentUris.parseId(group);
        }
        if (id < 0) {
            return null;
        }
        changed(uri);
        return ContentUris.withAppendedId(Uri.withAppendedPath(base, a), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (isCallLog(uri)) {
            String[][] argsOut = new String[1][];
            int count = db().update("calls", values, callSelection(uri, selection, args, argsOut), argsOut[0]);
            if (count > 0) {
                changed(uri);
            }
            return count;
        }
        Target t = new Target(uri);
        String p = t.p;
        String a = t.seg(0);
        int count = 0;
        if ("groups".equals(a)) {
            count = getContext().getContentResolver().update(ContactsContract.Groups.CONTENT_URI, values,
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
        } else if ("aggregation_exceptions".equals(a)) {
            count = ContactsStore.setAggregationException(db(), p, values.getAsInteger("type"),
                    values.getAsLong("raw_contact_id1"), values.getAsLong("raw_contact_id2"));
        }
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (isCallLog(uri)) {
            String[][] argsOut = new String[1][];
            int count = db().delete("calls", callSelection(uri, selection, args, argsOut), argsOut[0]);
            if (count > 0) {
                changed(uri);
            }
            return count;
        }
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
                db().delete("groups", "_id = " + id, null);
                getContext().getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id), null, null);
            }
            count = ids.size();
        }
        if (count > 0) {
            changed(uri);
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

}
