package com.android.contacts.model;

import android.content.ContentValues;
import android.content.Entity;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A raw contact being edited: its own row and its data rows grouped by mimetype.
 */
public class RawContactDelta implements Parcelable {
    protected ValuesDelta values;
    /**
     * Keyed by mimetype in the order each was first added. getMimeTypes, the parcel and the
     * operations buildDiff emits all follow this order.
     */
    protected final LinkedHashMap<String, ArrayList<ValuesDelta>> entries =
            new LinkedHashMap<String, ArrayList<ValuesDelta>>();
    private HashMap<Long, AccountWithDataSet> rawContactAccounts;
    private boolean profile;

    public RawContactDelta(ValuesDelta values) {
        this.values = values;
    }

    /**
     * Each sub value becomes a read row with no changes yet. It is grouped under its own mimetype.
     */
    public static RawContactDelta fromBefore(Entity before) {
        RawContactDelta entity = new RawContactDelta(ValuesDelta.fromBefore(before.getEntityValues()));
        for (Entity.NamedContentValues child : before.getSubValues()) {
            entity.addEntry(ValuesDelta.fromBefore(child.values));
        }
        return entity;
    }

    public ValuesDelta getValues() {
        return values;
    }

    /** The raw contact's current values: the read values with the changes on top. */
    public ContentValues getEntityValues() {
        ContentValues result = new ContentValues();
        // Read values go in first so the changes put over them win. A deleted raw contact
        // (getAfter null) yields only its read values.
        if (values.getBefore() != null) {
            result.putAll(values.getBefore());
        }
        if (values.getAfter() != null) {
            result.putAll(values.getAfter());
        }
        return result;
    }

    /**
     * A miss stores a new empty list, so even a lookup adds the mimetype to getMimeTypes and to
     * the parcel. hasMimeEntries checks without adding one.
     */
    public ArrayList<ValuesDelta> getMimeEntries(String mimeType) {
        ArrayList<ValuesDelta> list = entries.get(mimeType);
        if (list == null) {
            list = new ArrayList<ValuesDelta>();
            entries.put(mimeType, list);
        }
        return list;
    }

    public boolean hasMimeEntries(String mimeType) {
        return entries.containsKey(mimeType) && !entries.get(mimeType).isEmpty();
    }

    public ArrayList<String> getMimeTypes() {
        return new ArrayList<String>(entries.keySet());
    }

    public ValuesDelta addEntry(ValuesDelta entry) {
        getMimeEntries(entry.getMimetype()).add(entry);
        return entry;
    }

    /** The values of every visible data row. */
    public ArrayList<ContentValues> getContentValues() {
        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        for (ArrayList<ValuesDelta> list : entries.values()) {
            for (ValuesDelta entry : list) {
                // Deleted rows are left out. Visible rows always have non-null changes, so the
                // putAll below has a value.
                if (entry.isVisible()) {
                    ContentValues row = new ContentValues();
                    if (entry.getBefore() != null) {
                        row.putAll(entry.getBefore());
                    }
                    row.putAll(entry.getAfter());
                    result.add(row);
                }
            }
        }
        return result;
    }

    public boolean isContactInsert() {
        return values.isInsert();
    }

    public Long getRawContactId() {
        return values.getAsLong(RawContacts._ID);
    }

    public void markAsProfile() {
        profile = true;
    }

    public boolean isProfile() {
        return profile;
    }

    public void setRawContactAccounts(HashMap<Long, AccountWithDataSet> accounts) {
        rawContactAccounts = accounts;
    }

    public HashMap<Long, AccountWithDataSet> getRawContactAccounts() {
        return rawContactAccounts;
    }

    /** The raw contact a data row belongs to: its own, else this raw contact's. */
    Long getRawContactIdOf(ValuesDelta entry) {
        // The row's own raw contact id comes first. Next is whichever key the accounts HashMap
        // yields first. Last is this raw contact's id.
        Long id = entry.getAsLong(Data.RAW_CONTACT_ID);
        if (id == null && rawContactAccounts != null && !rawContactAccounts.isEmpty()) {
            id = rawContactAccounts.keySet().iterator().next();
        }
        return id == null ? getRawContactId() : id;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order is values, every row flattened across mimetypes, the account count, the
        // account pairs, then the profile flag. The Parcel constructor reads in exactly this
        // order.
        dest.writeParcelable(values, flags);
        ArrayList<ValuesDelta> all = new ArrayList<ValuesDelta>();
        for (ArrayList<ValuesDelta> list : entries.values()) {
            all.addAll(list);
        }
        dest.writeTypedList(all);
        // -1 marks a null map, so null and empty stay distinct after reading back.
        dest.writeInt(rawContactAccounts == null ? -1 : rawContactAccounts.size());
        if (rawContactAccounts != null) {
            for (java.util.Map.Entry<Long, AccountWithDataSet> account : rawContactAccounts.entrySet()) {
                dest.writeLong(account.getKey());
                dest.writeParcelable(account.getValue(), flags);
            }
        }
        dest.writeInt(profile ? 1 : 0);
    }

    protected RawContactDelta(Parcel in) {
        values = in.readParcelable(ValuesDelta.class.getClassLoader());
        for (ValuesDelta entry : in.createTypedArrayList(ValuesDelta.CREATOR)) {
            // Re-adding regroups the flat list by mimetype. Mimetypes come back in the order they
            // were written.
            addEntry(entry);
        }
        int accounts = in.readInt();
        // -1 leaves the map null; 0 gives an empty map.
        if (accounts >= 0) {
            rawContactAccounts = new HashMap<Long, AccountWithDataSet>();
            for (int i = 0; i < accounts; i++) {
                rawContactAccounts.put(in.readLong(), (AccountWithDataSet) in.readParcelable(
                        AccountWithDataSet.class.getClassLoader()));
            }
        }
        profile = in.readInt() != 0;
    }

    public static final Parcelable.Creator<RawContactDelta> CREATOR = new Parcelable.Creator<RawContactDelta>() {
        public RawContactDelta createFromParcel(Parcel in) {
            return new RawContactDelta(in);
        }

        public RawContactDelta[] newArray(int size) {
            return new RawContactDelta[size];
        }
    };
}
