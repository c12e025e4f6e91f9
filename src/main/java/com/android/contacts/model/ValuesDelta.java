package com.android.contacts.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Data;

/**
 * One row being edited: the values read from the provider (before) and the changes (after).
 * A row with only "after" is an insert, one whose "after" is null is a delete.
 */
public class ValuesDelta implements Parcelable {
    protected ContentValues before;
    protected ContentValues after;
    protected String idColumn = BaseColumns._ID;
    /**
     * Shared by every row in the process and counting down from -1. Each new row gets a distinct
     * negative temporary id, e.g. -1, -2, -3. The counter is not parceled.
     */
    private static int nextInsertId = -1;

    protected ValuesDelta() {
    }

    public static ValuesDelta fromBefore(ContentValues before) {
        ValuesDelta entry = new ValuesDelta();
        entry.before = before;
        // An empty change map keeps the row visible with nothing changed. It is an insert only if
        // the read values lack the id column.
        entry.after = new ContentValues();
        return entry;
    }

    public static ValuesDelta fromAfter(ContentValues after) {
        ValuesDelta entry = new ValuesDelta();
        entry.before = null;
        entry.after = after;
        // The temporary id lives in the changes; buildDiff removes it before inserting.
        entry.after.put(entry.idColumn, nextInsertId--);
        return entry;
    }

    protected void copyFrom(ValuesDelta other) {
        // The maps are shared, not copied.
        before = other.before;
        after = other.after;
        idColumn = other.idColumn;
    }

    /**
     * The row as it stands: the read values (empty columns left out) with the changes on top;
     * null once deleted.
     */
    public ContentValues getAfter() {
        // A new row returns its changes as they are. A deleted row returns null.
        if (before == null || after == null) {
            return after;
        }
        ContentValues current = new ContentValues(before);
        for (String key : before.keySet()) {
            // Example: read {data1:"a", data3:null} with changes {data1:"b"} gives {data1:"b"}.
            if (before.get(key) == null) {
                current.remove(key);
            }
        }
        current.putAll(after);
        return current;
    }

    public ContentValues getBefore() {
        return before;
    }

    public boolean containsKey(String key) {
        return (after != null && after.containsKey(key)) || (before != null && before.containsKey(key));
    }

    public String getAsString(String key) {
        // The changes win over the read value. A key put as null here reads as null even when the
        // read value is set.
        if (after != null && after.containsKey(key)) {
            return after.getAsString(key);
        } else if (before != null && before.containsKey(key)) {
            return before.getAsString(key);
        }
        return null;
    }

    public Long getAsLong(String key) {
        if (after != null && after.containsKey(key)) {
            return after.getAsLong(key);
        } else if (before != null && before.containsKey(key)) {
            return before.getAsLong(key);
        }
        return null;
    }

    public Integer getAsInteger(String key) {
        if (after != null && after.containsKey(key)) {
            return after.getAsInteger(key);
        } else if (before != null && before.containsKey(key)) {
            return before.getAsInteger(key);
        }
        return null;
    }

    public byte[] getAsByteArray(String key) {
        if (after != null && after.containsKey(key)) {
            return after.getAsByteArray(key);
        } else if (before != null && before.containsKey(key)) {
            return before.getAsByteArray(key);
        }
        return null;
    }

    public String getMimetype() {
        return getAsString(Data.MIMETYPE);
    }

    public Long getId() {
        return getAsLong(idColumn);
    }

    public boolean isPrimary() {
        Long primary = getAsLong(Data.IS_PRIMARY);
        return primary != null && primary != 0;
    }

    public boolean isSuperPrimary() {
        Long primary = getAsLong(Data.IS_SUPER_PRIMARY);
        return primary != null && primary != 0;
    }

    public boolean beforeExists() {
        // Needs the id column in the read values. A read row without it counts as an insert.
        return before != null && before.containsKey(idColumn);
    }

    public boolean isVisible() {
        return after != null;
    }

    public boolean isDelete() {
        return beforeExists() && after == null;
    }

    public boolean isInsert() {
        return !beforeExists() && after != null;
    }

    public boolean isUpdate() {
        // Values compare by string form, so 1 over a read "1" is no update. A null over a read
        // value is one.
        if (!beforeExists() || after == null || after.size() == 0) {
            return false;
        }
        for (String key : after.keySet()) {
            Object newValue = after.get(key);
            Object oldValue = before.get(key);
            if (oldValue == null ? newValue != null : !oldValue.toString().equals(String.valueOf(newValue))) {
                return true;
            }
        }
        return false;
    }

    public void markDeleted() {
        // On an insert this leaves neither insert nor delete, and buildDiff returns null for it.
        after = null;
    }

    private void ensureUpdate() {
        // Writing to a deleted row makes it visible again, holding only the values written since.
        if (after == null) {
            after = new ContentValues();
        }
    }

    public void put(String key, String value) {
        ensureUpdate();
        after.put(key, value);
    }

    public void put(String key, byte[] value) {
        ensureUpdate();
        after.put(key, value);
    }

    public void put(String key, int value) {
        ensureUpdate();
        after.put(key, value);
    }

    public void put(String key, long value) {
        ensureUpdate();
        after.put(key, value);
    }

    public void putNull(String key) {
        ensureUpdate();
        after.putNull(key);
    }

    /** Takes the changed values of another row over into this one. */
    public void mergeFrom(ValuesDelta other) {
        // A null or deleted source changes nothing.
        if (other == null || other.after == null) {
            return;
        }
        ensureUpdate();
        for (String key : other.after.keySet()) {
            // Id and raw contact id are skipped so this row keeps its identity. Non-byte values
            // are stored as strings, e.g. 2 becomes "2", which isUpdate still compares equal.
            if (!idColumn.equals(key) && !Data.RAW_CONTACT_ID.equals(key)) {
                Object value = other.after.get(key);
                if (value == null) {
                    after.putNull(key);
                } else if (value instanceof byte[]) {
                    after.put(key, (byte[]) value);
                } else {
                    after.put(key, value.toString());
                }
            }
        }
    }

    /** The insert, update or delete this row needs against the given table, or null. */
    public ContentProviderOperation.Builder buildDiff(Uri targetUri) {
        if (isInsert()) {
            ContentValues values = new ContentValues(after);
            values.remove(idColumn);
            return ContentProviderOperation.newInsert(targetUri).withValues(values);
        } else if (isDelete()) {
            // For a delete, the id comes from the read values, since the changes are null.
            return ContentProviderOperation.newDelete(targetUri)
                    .withSelection(idColumn + "=" + getId(), null);
        } else if (isUpdate()) {
            // Sends every changed column, including ones equal to their read value.
            ContentValues values = new ContentValues(after);
            values.remove(idColumn);
            return ContentProviderOperation.newUpdate(targetUri)
                    .withSelection(idColumn + "=" + getId(), null).withValues(values);
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order is before, after, idColumn, matching readFromParcel.
        dest.writeParcelable(before, flags);
        dest.writeParcelable(after, flags);
        dest.writeString(idColumn);
    }

    protected void readFromParcel(Parcel source) {
        ClassLoader loader = getClass().getClassLoader();
        before = source.readParcelable(loader);
        after = source.readParcelable(loader);
        idColumn = source.readString();
    }

    public static final Parcelable.Creator<ValuesDelta> CREATOR = new Parcelable.Creator<ValuesDelta>() {
        public ValuesDelta createFromParcel(Parcel in) {
            ValuesDelta values = new ValuesDelta();
            values.readFromParcel(in);
            return values;
        }

        public ValuesDelta[] newArray(int size) {
            return new ValuesDelta[size];
        }
    };
}
