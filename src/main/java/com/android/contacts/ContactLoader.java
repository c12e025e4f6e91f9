package com.android.contacts;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.contacts.contract.ContactUriBuilder;

/**
 * Loads one contact by its (lookup) uri: names, photo, flags and its raw contacts with their data
 * rows, all read from the provider the uri names (the app's own, or the phone's). A contact that
 * cannot be found loads as an invalid detail. Reloads when that provider changes.
 */
public class ContactLoader extends AsyncTaskLoader<ContactDetail> {
    /**
     * Read by position in loadInBackground (0 _id through 12 is_user_profile); any reordering must
     * be matched in those reads.
     */
    private static final String[] CONTACT_PROJECTION = {"_id", "lookup", "name_raw_contact_id",
            "display_name_source", "photo_id", "photo_uri", "display_name", "display_name_alt",
            "phonetic_name", "starred", "send_to_voicemail", "custom_ringtone", "is_user_profile"};
    /**
     * Column 0 is the raw contact's _id and column 4 the data row's id. From 6 on, columns are
     * copied into each data row. data15 must stay last, because the photo bytes are read from the
     * last column.
     */
    private static final String[] DATA_PROJECTION = {"_id", "account_name", "account_type",
            "data_set", "data_id", "contact_id", "mimetype", "is_primary", "is_super_primary", "data1", "data2", "data3",
            "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14",
            "data15"};

    private final Uri lookupUri;
    private ContactDetail contact;
    private ForceLoadContentObserver observer;

    public ContactLoader(Context context, Uri lookupUri, boolean loadGroupMetaData,
            boolean loadInvitableAccountTypes, boolean postViewNotification) {
        super(context);
        this.lookupUri = lookupUri;
    }

    @Override
    public ContactDetail loadInBackground() {
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(lookupUri, CONTACT_PROJECTION, null, null, null);
        ContactDetail detail = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    String lookupKey = cursor.getString(1);
                    // The uri's provider decides which contact uri and lookup uri are built, so
                    // the detail points back into the same provider.
                    boolean phone = ContactsContract.AUTHORITY.equals(lookupUri.getAuthority());
                    Uri uri = ContentUris.withAppendedId(phone ? ContactsContract.Contacts.CONTENT_URI
                            : ContactUriBuilder.CONTENT_URI, id);
                    // The directory id is always 0 and presence always null here.
                    detail = new ContactDetail(lookupUri, uri, phone ? ContactsContract.Contacts.getLookupUri(id, lookupKey)
                            : ContactUriBuilder.getLookupUri(id, lookupKey),
                            0, lookupKey, id, cursor.getLong(2), cursor.getInt(3), cursor.getLong(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                            cursor.getInt(9) != 0, null, cursor.getInt(10) != 0, cursor.getString(11),
                            cursor.getInt(12) != 0);
                }
            } finally {
                cursor.close();
            }
        }
        // Not found: id -1 makes the detail invalid, and no rows are loaded.
        if (detail == null) {
            return new ContactDetail(lookupUri, lookupUri, lookupUri, 0, null, -1, -1, 0, 0, null,
                    null, null, null, false, null, false, null, false);
        }
        loadEntities(resolver, detail);
        return detail;
    }

    private void loadEntities(ContentResolver resolver, ContactDetail detail) {
        Uri entities = ContactsContract.AUTHORITY.equals(lookupUri.getAuthority())
                ? ContactsContract.RawContactsEntity.CONTENT_URI
                : Uri.withAppendedPath(ContactUriBuilder.contentUri, "raw_contact_entities");
        // Ordered by raw contact id so that each raw contact's rows come together. The contact id
        // is the last segment of the detail's uri.
        Cursor cursor = resolver.query(entities, DATA_PROJECTION,
                "contact_id=?", new String[]{String.valueOf(detail.getUri().getLastPathSegment())}, "_id");
        if (cursor == null) {
            return;
        }
        try {
            Entity entity = null;
            long rawContactId = -1;
            while (cursor.moveToNext()) {
                // A new entity starts whenever the raw contact id changes. For example, rows of
                // raw contacts 7, 7, 9 give two entities, the first with two rows.
                if (entity == null || cursor.getLong(0) != rawContactId) {
                    rawContactId = cursor.getLong(0);
                    ContentValues values = new ContentValues();
                    values.put("_id", rawContactId);
                    values.put("account_name", cursor.getString(1));
                    values.put("account_type", cursor.getString(2));
                    values.put("data_set", cursor.getString(3));
                    values.put("contact_id", cursor.getLong(5));
                    entity = new Entity(values);
                    detail.getEntities().add(entity);
                }
                // A raw contact without data comes as one row with a null data id. It keeps its
                // entity but gets no data row.
                if (cursor.isNull(4)) {
                    continue;
                }
                ContentValues data = new ContentValues();
                data.put("_id", cursor.getLong(4));
                for (int i = 6; i < DATA_PROJECTION.length; i++) {
                    // Blobs are copied as bytes; reading one as a string would throw.
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        data.put(DATA_PROJECTION[i], cursor.getBlob(i));
                    } else {
                        data.put(DATA_PROJECTION[i], cursor.getString(i));
                    }
                }
                // Only the row named by the contact's photo id supplies the photo bytes.
                if (cursor.getLong(4) == detail.getPhotoId()) {
                    detail.setPhotoBinaryData(cursor.getBlob(DATA_PROJECTION.length - 1));
                }
                // Rows are tagged with the phone's Data uri whichever provider they came from.
                entity.addSubValue(ContactsContract.Data.CONTENT_URI, data);
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void deliverResult(ContactDetail result) {
        // Kept even while stopped, so onStartLoading can deliver it again.
        contact = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (contact != null) {
            deliverResult(contact);
        }
        if (observer == null) {
            observer = new ForceLoadContentObserver();
            // One observer watches the whole authority, descendants included, so any change in
            // that provider forces a reload.
            getContext().getContentResolver().registerContentObserver(
                    Uri.parse("content://" + lookupUri.getAuthority()), true, observer);
        }
        // takeContentChanged catches changes that came in while the loader was stopped.
        if (takeContentChanged() || contact == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping keeps the result and the observer; only reset drops them.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        cancelLoad();
        contact = null;
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
