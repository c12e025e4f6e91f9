package com.android.contacts.model;

import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

/**
 * The view of a row an editor field binds to; reads and writes go to the same row.
 */
public class ValuesAccessor extends ValuesDelta {
    private boolean photoAbsent;

    public ValuesAccessor(ValuesDelta values) {
        // Shares the other row's before and after maps rather than copying them, so writes here
        // show up there. For a deleted row (after null), the first write creates a map only this
        // accessor holds.
        copyFrom(values);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public Long getLong(String key) {
        return getAsLong(key);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putNull(String key, byte[] unused) {
        putNull(key);
    }

    public void setAsByteArray(String key, byte[] value) {
        if (value == null) {
            putNull(key);
        } else {
            put(key, value);
        }
    }

    public void setPhoto(byte[] photo) {
        put(Photo.PHOTO, photo);
    }

    public boolean isPhotoAbsent() {
        return photoAbsent;
    }

    public void setPhotoAbsent(boolean absent) {
        photoAbsent = absent;
    }

    public void setPrimary(boolean primary) {
        // Stored as 1 or 0; isPrimary reads any non-zero value as true.
        put(Data.IS_PRIMARY, primary ? 1 : 0);
    }
}
