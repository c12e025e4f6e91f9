package com.android.providers.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.contacts.ContactUtils;

import java.util.HashSet;
import java.util.Set;

import mitara.app.contacts.phone.PhoneLocation;

/**
 * Writes of the app's own contacts tables: each raw contact has its own contact with the same id,
 * whose name, sort key, photo, starred, ringtone, phone presence and lookup key follow its rows.
 */
class ContactsStore {
    private static final String[] CONTACT_SHARED = {"starred", "custom_ringtone", "send_to_voicemail",
        "pinned", "times_contacted", "last_time_contacted"};

    static long insertRawContact(SQLiteDatabase db, String p, ContentValues values) {
        ContentValues raw = new ContentValues(values);
        // A caller's contact_id is dropped. Each new raw contact gets a contact with its own id,
        // linked to it after that contact row exists.
        raw.remove("contact_id");
        raw.put("raw_contact_is_user_profile", p.isEmpty() ? 0 : 1);
        long id = db.insert(p + "raw_contacts", null, raw);
        if (id < 0) {
            return id;
        }
        ContentValues contact = new ContentValues();
        contact.put("_id", id);
        contact.put("is_user_profile", p.isEmpty() ? 0 : 1);
        db.insert(p + "contacts", null, contact);
        db.execSQL("UPDATE " + p + "raw_contacts SET contact_id = _id WHERE _id = " + id);
        // Runs after the contact row exists, so refreshContact fills that row instead of finding
        // nothing to update.
        touchRawContacts(db, p, single(id));
        return id;
    }

    static long insertData(Context context, SQLiteDatabase db, String p, ContentValues values) {
        ContentValues v = new ContentValues(values);
        Long rawId = v.getAsLong("raw_contact_id");
        // Without both values an IllegalArgumentException is thrown before any write. The copy is
        // normalized, not the caller's values.
        if (rawId == null || v.getAsString("mimetype") == null) {
            throw new IllegalArgumentException("raw_contact_id and mimetype are required");
        }
        normalize(context, v);
        long id = db.insert(p + "data", null, v);
        touchRawContacts(db, p, single(rawId));
        return id;
    }

    /**
     * Phone rows keep the favourite flag (data15) as text, whichever form it was copied in, and the
     * number's city (data12) with its letters (data13) for the list by city.
     */
    private static void normalize(Context context, ContentValues v) {
        if (ContactsProvider.PHONE.equals(v.getAsString("mimetype"))) {
            // Only missing keys are filled in. A key given as null stays null.
            if (v.getAsString("data1") != null && !v.containsKey("data4")) {
                v.put("data4", PhoneNumberUtils.normalizeNumber(v.getAsString("data1")));
            }
            if (v.getAsString("data1") != null && !v.containsKey("data12")) {
                v.put("data12", PhoneLocation.getCityNameByNumber(context, v.getAsString("data1")));
            }
            if (v.getAsString("data12") != null && !v.containsKey("data13")) {
                // The city's pinyin in capitals with spaces removed, so it can be matched letter
                // by letter.
                v.put("data13", ContactUtils.getPinyinSpelling(v.getAsString("data12")).toUpperCase().replace(" ", ""));
            }
            Object flag = v.get("data15");
            if (flag instanceof byte[]) {
                v.put("data15", new String((byte[]) flag).trim());
            }
        }
    }

    static int updateRawContacts(SQLiteDatabase db, String p, Set<Long> ids, ContentValues values) {
        for (long id : ids) {
            db.update(p + "raw_contacts", values, "_id = " + id, null);
        }
        touchRawContacts(db, p, ids);
        return ids.size();
    }

    static int updateData(SQLiteDatabase db, String p, Set<Long> ids, ContentValues values) {
        Set<Long> raw = new HashSet<Long>();
        for (long id : ids) {
            // The owner is read before the update, so the raw contact refreshed is the one the row
            // belonged to before the change.
            raw.add(longOf(db, "SELECT raw_contact_id FROM " + p + "data WHERE _id = " + id));
            ContentValues v = new ContentValues(values);
            db.update(p + "data", v, "_id = " + id, null);
            db.execSQL("UPDATE " + p + "data SET data_version = data_version + 1 WHERE _id = " + id);
        }
        touchRawContacts(db, p, raw);
        return ids.size();
    }

    static int updateContacts(SQLiteDatabase db, String p, Set<Long> ids, ContentValues values) {
        for (long id : ids) {
            ContentValues raw = new ContentValues();
            for (String key : CONTACT_SHARED) {
                if (values.containsKey(key)) {
                    Object value = values.get(key);
                    if (value == null) {
                        raw.putNull(key);
                    } else {
                        raw.put(key, value.toString());
                    }
                }
            }
            // The contact is refreshed even when no shared key was given.
            if (raw.size() > 0) {
                db.update(p + "raw_contacts", raw, "contact_id = " + id, null);
                db.execSQL("UPDATE " + p + "raw_contacts SET version = version + 1 WHERE contact_id = " + id);
            }
            refreshContact(db, p, id);
        }
        return ids.size();
    }

    static int deleteRawContacts(SQLiteDatabase db, String p, Set<Long> ids) {
        Set<Long> contacts = new HashSet<Long>();
        for (long id : ids) {
            // The contact ids are read before the rows go. Refreshing them afterwards removes any
            // contact left without raw contacts. Rows are removed outright, not flagged as
            // deleted.
            contacts.add(longOf(db, "SELECT contact_id FROM " + p + "raw_contacts WHERE _id = " + id));
            db.delete(p + "data", "raw_contact_id = " + id, null);
            db.delete(p + "raw_contacts", "_id = " + id, null);
        }
        for (long contactId : contacts) {
            refreshContact(db, p, contactId);
        }
        return ids.size();
    }

    static int deleteData(SQLiteDatabase db, String p, Set<Long> ids) {
        Set<Long> raw = new HashSet<Long>();
        for (long id : ids) {
            // Read before the delete, since afterwards the row no longer names its raw contact.
            raw.add(longOf(db, "SELECT raw_contact_id FROM " + p + "data WHERE _id = " + id));
            db.delete(p + "data", "_id = " + id, null);
        }
        touchRawContacts(db, p, raw);
        return ids.size();
    }

    /**
     * Keep together (type 1) moves the second raw contact's contact into the first's; keep apart
     * (type 2) gives one of the two its own contact again, with its raw id as contact id.
     */
    static int setAggregationException(SQLiteDatabase db, String p, Integer type, Long raw1, Long raw2) {
        if (type == null || raw1 == null || raw2 == null) {
            return 0;
        }
        String sql = "SELECT contact_id FROM " + p + "raw_contacts WHERE _id = ?";
        long c1 = longOf(db, sql, raw1);
        long c2 = longOf(db, sql, raw2);
        // Returns 0 for missing values or an unknown raw contact. Otherwise it returns 1, even
        // when the two were already joined or apart.
        if (c1 < 0 || c2 < 0) {
            return 0;
        }
        if (type == 1 && c1 != c2) {
            db.execSQL("UPDATE " + p + "raw_contacts SET contact_id = ? WHERE contact_id = ?", new Object[] {c1, c2});
            // c2 is refreshed first. It has no raw contacts left, so this removes it.
            refreshContact(db, p, c2);
            refreshContact(db, p, c1);
        } else if (type == 2 && c1 == c2) {
            // The raw contact whose id is the shared contact id keeps that contact. The other one
            // moves to a new contact with its own id, which is never already in use, since contact
            // ids are taken from raw contact ids.
            long moved = raw2 == c1 ? raw1 : raw2;
            ContentValues contact = new ContentValues();
            contact.put("_id", moved);
            contact.put("is_user_profile", p.isEmpty() ? 0 : 1);
            db.insert(p + "contacts", null, contact);
            db.execSQL("UPDATE " + p + "raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] {moved});
            refreshContact(db, p, c1);
            refreshContact(db, p, moved);
        }
        return 1;
    }

    private static Set<Long> single(long id) {
        Set<Long> ids = new HashSet<Long>();
        ids.add(id);
        return ids;
    }

    private static long longOf(SQLiteDatabase db, String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        Cursor c = db.rawQuery(sql, values);
        try {
            // -1 both when no row comes back and when the value is NULL.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** A changed raw contact gets a new version, its names again and its contact refreshed. */
    private static void touchRawContacts(SQLiteDatabase db, String p, Set<Long> rawIds) {
        Set<Long> contacts = new HashSet<Long>();
        for (long rawId : rawIds) {
            // Every touch bumps the version and marks the raw contact dirty. Contacts are
            // collected in a set, so each one is refreshed once, after all its raw contacts are
            // renamed.
            db.execSQL("UPDATE " + p + "raw_contacts SET version = version + 1, dirty = 1 WHERE _id = " + rawId);
            String[] name = nameOf(db, p, rawId);
            ContentValues v = new ContentValues();
            v.put("display_name", name[0]);
            v.put("display_name_alt", name[3]);
            v.put("display_name_source", name[1]);
            v.put("phonetic_name", name[2]);
            // A phonetic name wins over a key derived from the display name.
            v.put("sort_key", name[2] != null ? name[2] : sortKey(name[0]));
            v.put("sort_key_alt", name[4] != null ? name[4] : sortKey(name[3]));
            v.put("phonebook_label", label(name[0]));
            v.put("phonebook_label_alt", label(name[3]));
            db.update(p + "raw_contacts", v, "_id = " + rawId, null);
            contacts.add(longOf(db, "SELECT contact_id FROM " + p + "raw_contacts WHERE _id = " + rawId));
        }
        for (long contactId : contacts) {
            refreshContact(db, p, contactId);
        }
    }

    /** A name's sort key, each Chinese character after its pinyin as the phone's provider has it: "ZHANG 张 SAN 三". */
    private static String sortKey(String name) {
        // Names without CJK text are their own sort key. Spaces are trimmed and runs of spaces
        // collapsed, so a name of two characters ends as single-spaced words.
        if (name == null || !ContactUtils.containsCjkText(name)) {
            return name;
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            String c = name.substring(i, i + 1);
            key.append(ContactUtils.containsCjkText(c) ? " " + ContactUtils.getPinyinSpelling(c) + " " + c + " " : c);
        }
        return key.toString().trim().replaceAll("  +", " ");
    }

    /**
     * A name starting with anything but a Latin letter, such as a Chinese character, is filed
     * under "#". An empty or null name is too.
     */
    private static String label(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * Display name, its source and phonetic name of a raw contact, from its best data row, then the
     * display and phonetic names family name first ("Zed, Adam").
     */
    private static String[] nameOf(SQLiteDatabase db, String p, long rawId) {
        int[] sources = {40, 30, 20, 10};
        for (int i = 0; i < ContactsProvider.NAME_KINDS.size(); i++) {
            String mimetype = ContactsProvider.NAME_KINDS.get(i);
            Cursor c = db.rawQuery("SELECT data1, data2, data3, data7, data9 FROM " + p + "data WHERE"
                    + " raw_contact_id = ? AND mimetype = ? ORDER BY is_super_primary DESC, is_primary DESC, _id",
                    new String[] {String.valueOf(rawId), mimetype});
            try {
                while (c.moveToNext()) {
                    String name = c.getString(0);
                    String phonetic = null;
                    String alt = null;
                    String altPhonetic = null;
                    if (ContactsProvider.NAME.equals(mimetype)) {
                        if (TextUtils.isEmpty(name)) {
                            // With no full name, given and family name are joined: "Adam" and
                            // "Zed" give "Adam Zed".
                            name = join(c.getString(1), c.getString(2));
                        }
                        phonetic = join(c.getString(3), c.getString(4));
                        altPhonetic = join(c.getString(4), c.getString(3));
                        String family = c.getString(2);
                        if (!TextUtils.isEmpty(c.getString(1)) && !TextUtils.isEmpty(family)) {
                            // An ideographic family name takes no comma: "张" and "三" give "张三".
                            alt = family + (Character.isIdeographic(family.codePointAt(0)) ? "" : ", ") + c.getString(1);
                        }
                    }
                    if (!TextUtils.isEmpty(name)) {
                        return new String[] {name, String.valueOf(sources[i]), TextUtils.isEmpty(phonetic) ? null : phonetic,
                            alt == null ? name : alt, TextUtils.isEmpty(altPhonetic) ? null : altPhonetic};
                    }
                }
            } finally {
                c.close();
            }
        }
        // No name at all gives source 0 and null names.
        return new String[] {null, "0", null, null, null};
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    /** Recomputes a contact from its raw contacts; a contact left without any is removed. */
    static void refreshContact(SQLiteDatabase db, String p, long contactId) {
        // The first row is the raw contact with the best name source, the lowest id on a tie. It
        // supplies the contact's names.
        Cursor raw = db.rawQuery("SELECT _id, display_name, display_name_alt, display_name_source, phonetic_name,"
                + " sort_key, sort_key_alt, phonebook_label, phonebook_label_alt, starred, custom_ringtone,"
                + " send_to_voicemail, pinned, times_contacted, last_time_contacted FROM " + p + "raw_contacts"
                + " WHERE contact_id = " + contactId + " AND deleted = 0 ORDER BY display_name_source DESC, _id", null);
        try {
            if (!raw.moveToFirst()) {
                db.delete(p + "contacts", "_id = " + contactId, null);
                return;
            }
            ContentValues v = new ContentValues();
            v.put("name_raw_contact_id", raw.getLong(0));
            String[] names = {"display_name", "display_name_alt", "display_name_source", "phonetic_name", "sort_key",
                "sort_key_alt", "phonebook_label", "phonebook_label_alt"};
            for (int i = 0; i < names.length; i++) {
                v.put(names[i], raw.getString(i + 1));
            }
            int starred = 0;
            int voicemail = 0;
            int pinned = 0;
            long times = 0;
            long last = 0;
            String ringtone = null;
            StringBuilder lookup = new StringBuilder();
            do {
                // Flags take the highest value across raw contacts, the ringtone is the first one
                // set in row order, contact counts add up and the last contact time is the latest.
                starred = Math.max(starred, raw.getInt(9));
                if (ringtone == null) {
                    ringtone = raw.getString(10);
                }
                voicemail = Math.max(voicemail, raw.getInt(11));
                pinned = Math.max(pinned, raw.getInt(12));
                times += raw.getLong(13);
                last = Math.max(last, raw.getLong(14));
                // The lookup key joins "0r" and each raw id in row order: raw contacts 5 and 9
                // give "0r5.0r9". A join, a split or a change of name source therefore changes the
                // key, and lookup uris holding the old key resolve only through their id.
                lookup.append(lookup.length() == 0 ? "" : ".").append("0r").append(raw.getLong(0));
            } while (raw.moveToNext());
            v.put("starred", starred);
            v.put("custom_ringtone", ringtone);
            v.put("send_to_voicemail", voicemail);
            v.put("pinned", pinned);
            v.put("times_contacted", times);
            v.put("last_time_contacted", last);
            v.put("lookup", lookup.toString());
            String rawIds = "(SELECT _id FROM " + p + "raw_contacts WHERE contact_id = " + contactId + ")";
            v.put("has_phone_number", longOf(db, "SELECT COUNT(*) FROM " + p + "data WHERE mimetype = '"
                    + ContactsProvider.PHONE + "' AND raw_contact_id IN " + rawIds) > 0 ? 1 : 0);
            // Only photo rows holding data count. A super primary photo is preferred, then the
            // oldest row.
            long photoId = longOf(db, "SELECT _id FROM " + p + "data WHERE mimetype = '" + ContactsProvider.PHOTO
                    + "' AND data15 IS NOT NULL AND raw_contact_id IN " + rawIds
                    + " ORDER BY is_super_primary DESC, _id LIMIT 1");
            if (photoId > 0) {
                v.put("photo_id", photoId);
            } else {
                v.putNull("photo_id");
            }
            v.put("contact_last_updated_timestamp", System.currentTimeMillis());
            db.update(p + "contacts", v, "_id = " + contactId, null);
        } finally {
            raw.close();
        }
    }
}
