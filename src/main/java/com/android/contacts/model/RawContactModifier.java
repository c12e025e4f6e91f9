package com.android.contacts.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents.Insert;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Rules applied to raw contacts being edited: rows every editor shows, values passed by an
 * insert intent, moving the fields to another account, dropping empty rows.
 */
public class RawContactModifier {
    /**
     * The generic data columns. isEmpty scans them for any text, except data2 and data15.
     */
    private static final String[] DATA_COLUMNS = {
        Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7,
        Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14,
        Data.DATA15
    };

    public static boolean isWritable(RawContactDelta state, AccountType type) {
        return type != null && type.isEditSupported();
    }

    /** Adds an empty row of the mimetype when the account type edits it and there is none. */
    public static ValuesDelta ensureKindExists(RawContactDelta state, AccountType type, String mimeType) {
        // Null when the account type is missing or does not edit this mimetype.
        if (type == null || type.getKind(mimeType) == null) {
            return null;
        }
        ArrayList<ValuesDelta> entries = state.getMimeEntries(mimeType);
        for (ValuesDelta entry : entries) {
            // Only a visible row counts. A mimetype with only deleted rows gets a new empty one.
            if (entry.isVisible()) {
                return entry;
            }
        }
        return state.addEntry(insertChild(mimeType));
    }

    /**
     * A new row of the mimetype with a default type: mobile for phone, home for email. fromAfter
     * gives it a negative temporary id.
     */
    private static ValuesDelta insertChild(String mimeType) {
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, mimeType);
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            values.put(Email.TYPE, Email.TYPE_HOME);
        }
        return ValuesDelta.fromAfter(values);
    }

    private static void addValue(RawContactDelta state, AccountType type, String mimeType,
            String column, String value, String typeColumn, Integer typeValue) {
        // Empty values are ignored. The account type must not be null here; parseExtras checks it.
        if (TextUtils.isEmpty(value) || type.getKind(mimeType) == null) {
            return;
        }
        ValuesDelta entry = null;
        // Fills the first visible row whose column is still empty, else adds a row. So the name
        // and phonetic name share one structured name row. A second phone finds the first row's
        // number set and gets its own row.
        for (ValuesDelta existing : state.getMimeEntries(mimeType)) {
            if (existing.isVisible() && TextUtils.isEmpty(existing.getAsString(column))) {
                entry = existing;
                break;
            }
        }
        if (entry == null) {
            entry = state.addEntry(insertChild(mimeType));
        }
        entry.put(column, value);
        // The type is set only when given. Otherwise the row keeps insertChild's default, as the
        // secondary email always does.
        if (typeColumn != null && typeValue != null) {
            entry.put(typeColumn, typeValue.intValue());
        }
    }

    /** Puts the values of an insert intent's extras into the raw contact. */
    public static void parseExtras(Context context, AccountType type, RawContactDelta state, Bundle extras) {
        if (extras == null || extras.isEmpty() || type == null) {
            return;
        }
        addValue(state, type, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME,
                extras.getString(Insert.NAME), null, null);
        addValue(state, type, StructuredName.CONTENT_ITEM_TYPE, StructuredName.PHONETIC_GIVEN_NAME,
                extras.getString(Insert.PHONETIC_NAME), null, null);
        addValue(state, type, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, extras.getString(Insert.PHONE),
                Phone.TYPE, extras.containsKey(Insert.PHONE_TYPE) ? extras.getInt(Insert.PHONE_TYPE) : null);
        addValue(state, type, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER,
                extras.getString(Insert.SECONDARY_PHONE), Phone.TYPE,
                extras.containsKey(Insert.SECONDARY_PHONE_TYPE) ? extras.getInt(Insert.SECONDARY_PHONE_TYPE) : null);
        addValue(state, type, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER,
                extras.getString(Insert.TERTIARY_PHONE), Phone.TYPE,
                extras.containsKey(Insert.TERTIARY_PHONE_TYPE) ? extras.getInt(Insert.TERTIARY_PHONE_TYPE) : null);
        addValue(state, type, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, extras.getString(Insert.EMAIL),
                Email.TYPE, extras.containsKey(Insert.EMAIL_TYPE) ? extras.getInt(Insert.EMAIL_TYPE) : null);
        addValue(state, type, Email.CONTENT_ITEM_TYPE, Email.ADDRESS,
                extras.getString(Insert.SECONDARY_EMAIL), Email.TYPE, null);
        addValue(state, type, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS,
                extras.getString(Insert.POSTAL), StructuredPostal.TYPE,
                extras.containsKey(Insert.POSTAL_TYPE) ? extras.getInt(Insert.POSTAL_TYPE) : null);
        addValue(state, type, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY,
                extras.getString(Insert.COMPANY), null, null);
        addValue(state, type, Organization.CONTENT_ITEM_TYPE, Organization.TITLE,
                extras.getString(Insert.JOB_TITLE), null, null);
        addValue(state, type, Note.CONTENT_ITEM_TYPE, Note.NOTE, extras.getString(Insert.NOTES), null, null);
        // Only rows whose mimetype the account type edits are taken. Each is copied with its id
        // and raw contact id removed, so it becomes a new row of this raw contact.
        ArrayList<ContentValues> data = extras.getParcelableArrayList(Insert.DATA);
        if (data != null) {
            for (ContentValues values : data) {
                String mimeType = values.getAsString(Data.MIMETYPE);
                if (mimeType != null && type.getKind(mimeType) != null) {
                    ContentValues copy = new ContentValues(values);
                    copy.remove(BaseColumns._ID);
                    copy.remove(Data.RAW_CONTACT_ID);
                    state.addEntry(ValuesDelta.fromAfter(copy));
                }
            }
        }
    }

    /** Copies the rows the new account type can hold into the new raw contact. */
    public static void migrateStateForNewContact(Context context, RawContactDelta oldState,
            RawContactDelta newState, AccountType oldType, AccountType newType) {
        // Mimetypes the new account type does not edit are dropped. Deleted rows are skipped.
        for (String mimeType : oldState.getMimeTypes()) {
            if (newType.getKind(mimeType) == null) {
                continue;
            }
            for (ValuesDelta entry : oldState.getMimeEntries(mimeType)) {
                if (!entry.isVisible()) {
                    continue;
                }
                ContentValues values = new ContentValues();
                if (entry.getBefore() != null) {
                    values.putAll(entry.getBefore());
                }
                values.putAll(entry.getAfter());
                // Old ids removed so each row is inserted anew under the new raw contact.
                values.remove(BaseColumns._ID);
                values.remove(Data.RAW_CONTACT_ID);
                newState.addEntry(ValuesDelta.fromAfter(values));
            }
        }
    }

    /**
     * A photo row counts as set by either its bytes or a file id. Other kinds count as empty when
     * data1 and data3 to data14 hold no text. data2 is skipped: for phone and email it holds the
     * type insertChild fills by default.
     */
    public static boolean isEmpty(ValuesDelta entry) {
        if (Photo.CONTENT_ITEM_TYPE.equals(entry.getMimetype())) {
            return entry.getAsByteArray(Photo.PHOTO) == null && entry.getAsString(Photo.PHOTO_FILE_ID) == null;
        }
        // A phone row is its number: the provider derives its other columns (data4, data12-13) from it.
        if (Phone.CONTENT_ITEM_TYPE.equals(entry.getMimetype())) {
            return TextUtils.isEmpty(entry.getAsString(Phone.NUMBER));
        }
        for (String column : DATA_COLUMNS) {
            if (column.equals(Data.DATA2) || column.equals(Data.DATA15)) {
                continue;
            }
            if (!TextUtils.isEmpty(entry.getAsString(column))) {
                return false;
            }
        }
        return true;
    }

    /** Drops the empty rows of one raw contact: new ones go, read ones are deleted. */
    public static void applyAction(RawContactDelta state, AccountType type) {
        for (String mimeType : state.getMimeTypes()) {
            ArrayList<ValuesDelta> entries = state.getMimeEntries(mimeType);
            // Walks backwards so removing index i does not shift rows not yet visited.
            for (int i = entries.size() - 1; i >= 0; i--) {
                ValuesDelta entry = entries.get(i);
                if (entry.isVisible() && isEmpty(entry)) {
                    // Rows never saved are simply removed. Read rows are marked deleted, so
                    // buildDiff emits a delete for them.
                    if (entry.isInsert()) {
                        entries.remove(i);
                    } else {
                        entry.markDeleted();
                    }
                }
            }
        }
    }

    /**
     * Each raw contact's account type is looked up from its account_type and data_set columns.
     */
    public static void trimEmpty(RawContactDeltaList state, AccountTypeManager accountTypes) {
        for (RawContactDelta delta : state) {
            ValuesDelta values = delta.getValues();
            applyAction(delta, accountTypes.getAccountType(values.getAsString("account_type"),
                    values.getAsString("data_set")));
        }
    }

    public static boolean hasChanges(RawContactDeltaList state, AccountTypeManager accountTypes) {
        for (RawContactDelta delta : state) {
            // A raw contact that is only being inserted does not count by itself.
            if (delta.getValues().isDelete() || delta.getValues().isUpdate()) {
                return true;
            }
            for (String mimeType : delta.getMimeTypes()) {
                for (ValuesDelta entry : delta.getMimeEntries(mimeType)) {
                    // New rows that are still empty do not count. An editor holding only default
                    // rows reports no changes.
                    if ((entry.isInsert() && !isEmpty(entry)) || entry.isDelete() || entry.isUpdate()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
