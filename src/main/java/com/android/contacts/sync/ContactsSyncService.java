/*
 * Keeps the app's own tables in line with the phone's raw contacts, profile and call log each time
 * a contacts_changed or calls_changed intent arrives. Both syncs follow the same pattern. They
 * first collect the phone-side IDs, then walk the mirrored rows, which carry an android_*_id
 * column pointing back to the phone. Rows still present are updated and removed from the collected
 * set, rows gone from the phone are deleted, and whatever is left in the set is copied in as new.
 * cursorToValues turns a phone-side row into ContentValues for every copy.
 */
package com.android.contacts.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.android.contacts.ContactUtils;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris2;
import com.android.providers.contacts.SyncAccount;
import com.android.providers.contacts.calllog.CallLogUris;
import com.android.contacts.contract.DataUris;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Mirrors the phone's raw contacts, profile and call log into the app's own tables.
 */
public class ContactsSyncService extends IntentService {
    /**
     * Columns copied into a mirrored call row. cursorToValues drops _ID, and copyCallLog stores it
     * as android_calls_id instead.
     */
    private static final String[] callLogProjection = {
        Calls._ID,
        Calls.DATE,
        Calls.DURATION,
        Calls.GEOCODED_LOCATION,
        Calls.NEW,
        Calls.TYPE,
        Calls.NUMBER,
        Calls.NUMBER_PRESENTATION,
        Calls.CACHED_NAME,
        Calls.CACHED_NUMBER_TYPE,
        Calls.CACHED_NUMBER_LABEL,
        Calls.VOICEMAIL_URI
    };

    /**
     * Raw contact columns copied into a mirrored contact row. VERSION is also read separately to
     * fill android_version.
     */
    private static final String[] rawContactProjection = {
        RawContacts._ID,
        RawContacts.ACCOUNT_TYPE,
        RawContacts.ACCOUNT_NAME,
        RawContacts.AGGREGATION_MODE,
        RawContacts.CUSTOM_RINGTONE,
        RawContacts.DELETED,
        RawContacts.DIRTY,
        RawContacts.VERSION
    };

    /**
     * Every generic data column plus the primary flags. MIMETYPE is listed, but the copy methods
     * overwrite it with the type the resolver reports for the row's URI.
     */
    private static final String[] dataProjection = {
        Data._ID,
        Data.MIMETYPE,
        Data.DATA1,
        Data.DATA2,
        Data.DATA3,
        Data.DATA4,
        Data.DATA5,
        Data.DATA6,
        Data.DATA7,
        Data.DATA8,
        Data.DATA9,
        Data.DATA10,
        Data.DATA11,
        Data.DATA12,
        Data.DATA13,
        Data.DATA14,
        Data.DATA15,
        Data.IS_PRIMARY,
        Data.IS_SUPER_PRIMARY,
    };

    public ContactsSyncService() {
        this("ContactsSyncService");
    }

    public ContactsSyncService(String name) {
        super(name);
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time. Actions other than the
     * two below are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The constant is compared first, so a null action does not throw.
        if ("android.intent.contacts_changed".equals(intent.getAction())) {
            syncRawContacts();
            // A failed profile batch is only logged. The raw contact sync above has already run by
            // then.
            try {
                syncProfile();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        } else if ("android.intent.calls_changed".equals(intent.getAction())) {
            // Phone call IDs still in this set after the loop below have no mirrored row yet.
            Set<Integer> originalCalls = new HashSet<Integer>();
            Cursor callCursor = getContentResolver().query(Calls.CONTENT_URI,
                new String[] {Calls._ID}, null, null, null);
            if (callCursor != null) {
                while (callCursor.moveToNext()) {
                    originalCalls.add(callCursor.getInt(0));
                }
                callCursor.close();
            }
            Cursor cloudCallCursor = getContentResolver().query(CallLogUris.CONTENT_URI,
                    new String[] {"_id", "android_calls_id"}, null, null, null);
            if (cloudCallCursor != null) {
                while (cloudCallCursor.moveToNext()) {
                    int cloudCallId = cloudCallCursor.getInt(0);
                    int androidCallId = cloudCallCursor.getInt(1);
                    // A call found on both sides is simply struck from the set. Existing mirrored
                    // call rows are never rewritten.
                    if (originalCalls.contains(androidCallId)) {
                        originalCalls.remove(androidCallId);
                    } else {
                        // The mirrored call no longer exists in the phone's call log.
                        if (androidCallId > 0) {
                        // Only rows with a positive android_calls_id are removed. Mirrored rows
                        // with 0 or no link stay.
                        getContentResolver().delete(CallLogUris.CONTENT_URI,
                                Data._ID + "=" + cloudCallId, null);
                        }
                    }
                }
                cloudCallCursor.close();
            }
            // What is left has not been mirrored yet.
            for (Iterator<Integer> iterator = originalCalls.iterator(); iterator.hasNext();) {
                // Each leftover call is copied in, and the set is emptied as it goes. For example,
                // phone calls {3, 4} against a mirror holding only 3 copies call 4.
                copyCallLog(iterator.next());
                iterator.remove();
            }
        }
    }

    /**
     * Example: the phone has raw contacts 5 (version 3) and 7 (version 1), and the mirror has rows
     * for 5 (version 2) and 9. Raw contact 5 is updated, and its data is recopied because 3
     * differs from 2. The row for 9 is deleted. Raw contact 7 is left in the map and copied as
     * new.
     */
    public void syncRawContacts() {
        // Maps a non-deleted phone raw contact ID to its VERSION.
        LongSparseArray<Long> phoneRawContacts = new LongSparseArray<Long>();
        String rawSelection = RawContacts.DELETED + "= 0";
        Cursor rawCursor = getContentResolver().query(RawContacts.CONTENT_URI,
                new String[]{RawContacts._ID, RawContacts.VERSION}, rawSelection, null, null);
        if (rawCursor != null) {
            while (rawCursor.moveToNext()) {
                phoneRawContacts.append(rawCursor.getInt(0), (long) rawCursor.getInt(1));
            }
            rawCursor.close();
        }
        String selection = "deleted= 0";
        Cursor cloudRawCursor = getContentResolver().query(ContactUris.CONTENT_URI,
                new String[]{"_id", "android_raw_contact_id", "android_version"},
                selection, null, null);
        if (cloudRawCursor != null) {
            while (cloudRawCursor.moveToNext()) {
                long cloudRawId = cloudRawCursor.getLong(0);
                int rawContactId = cloudRawCursor.getInt(1);
                int version = cloudRawCursor.getInt(2);
                if (phoneRawContacts.get(rawContactId) != null) {
                    // The raw contact columns and ringtone are refreshed on every sync, whether or
                    // not the version changed.
                    updateRawContact(rawContactId, cloudRawId);
                    // Data rows are copied again only when the version changed.
                    if (phoneRawContacts.get(rawContactId) != version) {
                        // All mirrored data rows of this contact are dropped before copying, so
                        // the copy never creates duplicates.
                        getContentResolver().delete(DataUris.CONTENT_URI,
                                "raw_contact_id=" + cloudRawId, null);
                        copyDataRows(rawContactId, cloudRawId);
                    }
                    // Removing matched IDs leaves only the phone raw contacts that have no
                    // mirrored row.
                    phoneRawContacts.remove(rawContactId);
                } else {
                    // As with calls, only rows linked to a positive phone ID are deleted.
                    if (rawContactId > 0) {
                        Uri deleteUri = ContentUris.withAppendedId(ContactUris.CONTENT_URI, cloudRawId);
                        getContentResolver().delete(deleteUri, null, null);
                    }
                }
            }
            cloudRawCursor.close();
        }
        // Each remaining ID is new to the mirror and is inserted along with its data rows.
        for (int i = 0; i < phoneRawContacts.size(); ++i) {
             copyRawContact(phoneRawContacts.keyAt(i));
        }
        phoneRawContacts.clear();
    }

    private void syncProfile() throws RemoteException, OperationApplicationException {
        // The profile mirror is wiped first and rebuilt in full each time. If no profile exists,
        // it simply stays empty.
        getContentResolver().delete(DataUris2.RAW_CONTACTS_URI, null, null);
        Cursor rawCursor = getContentResolver().query(Profile.CONTENT_RAW_CONTACTS_URI,
                rawContactProjection, "deleted=0", null, null);
        if (rawCursor != null) {
            // Only the first non-deleted profile raw contact is mirrored.
            if (rawCursor.moveToNext()) {
                ArrayList<ContentProviderOperation> operations =
                        new ArrayList<ContentProviderOperation>();
                ContentValues rawValues = cursorToValues(rawCursor);
                long id = rawCursor.getLong(rawCursor.getColumnIndex(RawContacts._ID));
                int version = rawCursor.getInt(rawCursor.getColumnIndex(RawContacts.VERSION));
                rawValues.put("android_raw_contact_id", id);
                rawValues.put("android_version", version);
                // This insert is operation 0 of the batch. The data inserts below refer back to it
                // for their RAW_CONTACT_ID.
                operations.add(ContentProviderOperation.newInsert(DataUris2.RAW_CONTACTS_URI)
                        .withValues(rawValues).build());
                Cursor profileCursor = getContentResolver().query(
                        Uri.withAppendedPath(Profile.CONTENT_URI, "data"), dataProjection,
                        Data.RAW_CONTACT_ID + "=" + id, null, null);
                if (profileCursor != null) {
                    while (profileCursor.moveToNext()) {
                        ContentValues dataValues = cursorToValues(profileCursor);
                        long dataId = profileCursor.getLong(profileCursor.getColumnIndex(Data._ID));
                        Uri dataUri = ContentUris.withAppendedId(Data.CONTENT_URI, dataId);
                        String mimetype = getContentResolver().getType(dataUri);
                        dataValues.put(Data.MIMETYPE, mimetype);
                        operations.add(ContentProviderOperation.newInsert(
                                Uri.withAppendedPath(DataUris2.CONTENT_URI, "data"))
                                .withValues(dataValues)
                                .withValueBackReference(Data.RAW_CONTACT_ID, 0).build());
                    }
                    profileCursor.close();
                }
                // The raw contact and its data are submitted together as one batch.
                ContactUtils.applyBatchOperations(getContentResolver(),
                        "com.draberen.contacts", operations);
            }
            rawCursor.close();
        }
    }

    /**
     * Reads one phone call by ID and inserts it into the mirror, linked back through
     * android_calls_id. A call that cannot be read is skipped.
     */
    private void copyCallLog(long callId) {
        Uri callUri = ContentUris.withAppendedId(Calls.CONTENT_URI, callId);
        Cursor callCursor = getContentResolver().query(callUri, callLogProjection, null, null, null);
        if (callCursor != null) {
            if (callCursor.moveToNext()) {
                ContentValues values = cursorToValues(callCursor);
                values.put("android_calls_id", callId);
                getContentResolver().insert(CallLogUris.CONTENT_URI, values);
            }
            callCursor.close();
        }
    }

    /**
     * Copies every column of the current row except "_id".
     */
    private ContentValues cursorToValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        // Columns holding NULL match none of the branches. They are left out of the values
        // entirely, not written as null.
        for (int j = 0; j < cursor.getColumnCount(); j++) {
            String columnName = cursor.getColumnName(j);
            if (columnName.equals("_id")) {
                continue;
            }
            int type = cursor.getType(cursor.getColumnIndex(columnName));

            if (type == Cursor.FIELD_TYPE_INTEGER) {
                values.put(columnName, cursor.getLong(j));
            } else if (type == Cursor.FIELD_TYPE_STRING) {
                values.put(columnName, cursor.getString(j));
            } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                values.put(columnName, cursor.getFloat(j));
            } else if (type == Cursor.FIELD_TYPE_BLOB) {
                values.put(columnName, cursor.getBlob(j));
            }
        }
        return values;
    }

    /**
     * Inserts a new mirrored raw contact for phone raw contact id, then copies its data rows under
     * the ID the insert returned. If the insert gives no URI, no data is copied.
     */
    private void copyRawContact(long id) {
        Uri rawUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, id);
        Cursor rawCursor = getContentResolver().query(rawUri, rawContactProjection,
                "deleted=0", null, null);
        if (rawCursor != null) {
            if (rawCursor.moveToNext()) {
                ContentValues values = cursorToValues(rawCursor);
                int version = rawCursor.getInt(rawCursor.getColumnIndex(RawContacts.VERSION));
                values.put("android_raw_contact_id", id);
                values.put("android_version", version);
                // The account is checked before the insert, so a mirrored row never keeps an
                // account that is neither on the device nor local.
                fixAccount(values);
                Uri insertUri = getContentResolver().insert(ContactUris.CONTENT_URI, values);
                if (insertUri != null) {
                    copyDataRows(id, ContentUris.parseId(insertUri));
                }
            }
            rawCursor.close();
        }
    }

    /**
     * Overwrites the mirrored raw contact cloudRawId with the phone row's current columns, then
     * copies the custom ringtone onto the mirrored aggregate contact.
     */
    private void updateRawContact(long id, long cloudRawId) {
        Uri rawUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, id);
        Cursor rawCursor = getContentResolver().query(rawUri, rawContactProjection,
                "deleted=0", null, null);
        if (rawCursor != null) {
            if (rawCursor.moveToNext()) {
                ContentValues values = cursorToValues(rawCursor);
                int version = rawCursor.getInt(rawCursor.getColumnIndex(RawContacts.VERSION));
                String ringtone = rawCursor.getString(rawCursor.getColumnIndex(
                        RawContacts.CUSTOM_RINGTONE));
                values.put("android_raw_contact_id", id);
                values.put("android_version", version);
                fixAccount(values);
                Uri updateUri = ContentUris.withAppendedId(ContactUris.CONTENT_URI, cloudRawId);
                getContentResolver().update(updateUri, values, null, null);
                // The mirrored row's contact_id points the ringtone update at the aggregate
                // contact URI. If that lookup finds nothing, the ringtone is written back to the
                // mirrored raw contact URI instead.
                Cursor cloudCursor = getContentResolver().query(updateUri, null, null, null, null);
                if (cloudCursor != null) {
                    if (cloudCursor.moveToFirst()) {
                        long contactId = cloudCursor.getLong(cloudCursor.getColumnIndex(
                                "contact_id"));
                         updateUri = ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, contactId);
                    }
                    cloudCursor.close();
                }
                ContentValues ringtoneValues = new ContentValues(1);
                ringtoneValues.put(Contacts.CUSTOM_RINGTONE, ringtone);
                getContentResolver().update(updateUri, ringtoneValues, null, null);
            }
            rawCursor.close();
        }
    }

    /**
     * Replaces an account that is neither on the device nor local with the default account.
     */
    private void fixAccount(ContentValues values) {
        // The data_set key is read even though rawContactProjection does not include it, so here
        // it is usually null.
        String accountType = values.getAsString(RawContacts.ACCOUNT_TYPE);
        String accountName = values.getAsString(RawContacts.ACCOUNT_NAME);
        String dataSet = values.getAsString("data_set");
        final Account[] googleAccounts = AccountManager.get(this).getAccounts();
        SyncAccount account = new SyncAccount(accountName, accountType, dataSet);
        // The account is kept if it matches any account AccountManager reports on the device, or
        // if SyncAccount treats it as local only.
        boolean validAccount = account.matchesAccounts(googleAccounts) || account.isLocalOnly();
        if (!validAccount) {
            // Type, name and data set are all taken from the default account, so no mixed account
            // is written.
            SyncAccount defAccount = SyncAccount.getDefaultAccount(this);
            values.put(RawContacts.ACCOUNT_TYPE, defAccount.getType());
            values.put(RawContacts.ACCOUNT_NAME, defAccount.getName());
            values.put("data_set", defAccount.getDataSet());
        }
    }

    /**
     * Copies every data row of phone raw contact id into the mirror under cloudRawId, one insert
     * per row.
     */
    private void copyDataRows(long id, long cloudRawId) {
        String rawSelection = Data.RAW_CONTACT_ID + "=" + id;
        Cursor dataCursor = getContentResolver().query(Data.CONTENT_URI,
                dataProjection, rawSelection, null, null);
        if (dataCursor != null) {
            while (dataCursor.moveToNext()) {
                ContentValues dataValues = cursorToValues(dataCursor);
                long dataId = dataCursor.getLong(dataCursor.getColumnIndex(Data._ID));
                Uri dataUri = ContentUris.withAppendedId(Data.CONTENT_URI,
                        dataId);
                // A row whose type the resolver cannot report is stored as a phone number row.
                String type = getContentResolver().getType(dataUri);
                if (TextUtils.isEmpty(type)) {
                    type = Phone.CONTENT_ITEM_TYPE;
                }
                dataValues.put(Data.RAW_CONTACT_ID, cloudRawId);
                dataValues.put(Data.MIMETYPE, type);
                String ITEM_TYPE = GroupMembership.CONTENT_ITEM_TYPE;
                // For group memberships, DATA1 keeps the phone-side group ID, written back as a
                // string.
                if (ITEM_TYPE.equals(type)) {
                    String groupId = dataCursor.getString(dataCursor.getColumnIndex(
                            Data.DATA1));
                    String[] projecton = {
                        Groups.TITLE,
                        Groups.TITLE_RES,
                        Groups.ACCOUNT_NAME,
                        Groups.ACCOUNT_TYPE
                    };
                    Cursor groupCursor = getContentResolver().query(
                            Groups.CONTENT_URI, projecton,
                            Groups._ID + "=?", new String[] {groupId}, null);
                    if (groupCursor != null) {
                        if (groupCursor.moveToNext()) {
                            ContentValues groupVaues = cursorToValues(groupCursor);
                            groupVaues.put(Groups._ID, groupId);
                        }
                        groupCursor.close();
                    }
                    dataValues.put(Data.DATA1, groupId);
                }
                // Rows are inserted one at a time with no batch. A failure partway leaves the rows
                // already inserted in place.
                getContentResolver().insert(DataUris.CONTENT_URI, dataValues);
            }
            dataCursor.close();
        }
    }
}
