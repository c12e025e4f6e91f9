/*
 * Rewrites batches of ContentProviderOperation aimed at this app's contact and call-log providers
 * so they run against the system providers. It also wraps queries that map contact ids to raw
 * contact ids and versions. convertOperations is the entry point: when a batch opens with an
 * assert query, the assert is dropped, raw-contact updates are pointed at the id from
 * getRawContactId, and data operations are replaced by copyDataOperations' delete-then-insert
 * list. Other operations only get their authority swapped by fixUriAuthority. Both rewrites set
 * private fields through reflection, so operations change in place, and ids at or above the shared
 * threshold constant select profile uris throughout.
 */
package com.android.contacts.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsApplication;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.DataUris2;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ProviderOperationUtils {

    /**
     * The first operation counts as an assert only when isAssertQuery() says so; the loop then
     * starts at 1, so the assert never reaches the new list. Example: [assert, update raw contact,
     * update data] becomes [update with new selection, delete data rows, insert row 1, insert row
     * 2, ...].
     */
    public static ArrayList convertOperations(ArrayList operations, long contactId) {
        ArrayList newOps = new ArrayList();
        
        if(operations.size()>0 && ((ContentProviderOperation)operations.get(0)).isAssertQuery()) {
            for(int i = 1; i < operations.size(); i++) {
                ContentProviderOperation operation = (ContentProviderOperation) operations.get(i);
                if(operation.isUpdate()
                        && (operation.getUri().toString().startsWith(ContactUris.CONTENT_URI.toString())
                        || operation.getUri().toString().startsWith(DataUris2.RAW_CONTACTS_URI.toString()))) {
                    //raw_contact update
                    long rawContactId = getRawContactId(contactId);
                    // The original selection is replaced outright by _id equal to the looked-up
                    // raw contact id. If no raw contact is found, the selection becomes _id=-1.
                    fixUriAuthority(operation);
                    setSelection(operation, rawContactId);
                    newOps.add(operation);
                } else if(operation.getUri().toString().startsWith(DataUris.CONTENT_URI.toString())  //data update
                        || operation.getUri().toString().startsWith(Uri.withAppendedPath(DataUris2.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY).toString())) {//profile data update
                    // the data operation is replaced by a delete of the old rows plus fresh inserts
                    ArrayList dataOperations = copyDataOperations(operation, contactId);
                    newOps.addAll(dataOperations);
                } else {
                    // Any other operation, such as an insert or delete, keeps its selection and
                    // values; only its authority changes.
                    fixUriAuthority(operation);
                    newOps.add(operation);
                }
            }
        } else {
            // Without a leading assert, every operation is kept in the same order, and only its
            // authority changes.
            for(Object operation : operations) {
                fixUriAuthority((ContentProviderOperation) operation);
                newOps.add((ContentProviderOperation) operation);
            }
        }
        
        for(Object op : newOps) {
        }
        return newOps;
    }

    /**
     * Builds the replacement for one data operation: a delete of all data rows of the target raw
     * contact, placed first, then one insert per row currently read through the operation's own
     * uri. The operation's own values are not used; the rows are re-read from the provider.
     * Example: a contact with two data rows yields [delete, insert, insert], and one with no rows
     * yields just [delete]. Returns null when an IllegalArgumentException is thrown.
     */
    private static ArrayList copyDataOperations(ContentProviderOperation operation, long contactId) {
        ArrayList operations = null;
        try{
            Uri dataUri ;
            
            // ids from this value upwards belong to the profile
            if(contactId >= 9223372034707292160L) {
                dataUri = Uri.withAppendedPath(Profile.CONTENT_URI,
                        Contacts.Data.CONTENT_DIRECTORY);
            } else {
                dataUri = Data.CONTENT_URI;
            }
            
            
            operations = new ArrayList();
            long rawContactId = getRawContactId(contactId);

            // Reads the rows through the operation's uri, which still carries the app's authority,
            // because fixUriAuthority is not applied on this path.
            Cursor cursor = ContactsApplication.getInstance().getContentResolver().query(
                    operation.getUri(), null,
                    Data.RAW_CONTACT_ID + " = " + contactId, null,
                    null);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    ContentValues values = new ContentValues();

                    cursor.getLong(cursor
                            .getColumnIndex(Data.RAW_CONTACT_ID));
                    String mimetype = cursor.getString(cursor
                            .getColumnIndex(Data.MIMETYPE));
                    String data1 = cursor.getString(cursor
                            .getColumnIndex(Data.DATA1));
                    String data2 = cursor.getString(cursor
                            .getColumnIndex(Data.DATA2));
                    byte[] data15 = cursor.getBlob(cursor
                            .getColumnIndex(Data.DATA15));
                    
                    // Only MIMETYPE, DATA1, DATA2, DATA14 (a favourite's place) and DATA15 are
                    // copied, so other data columns of a row are not carried into the new insert.
                    values.put(Data.MIMETYPE, mimetype);
                    values.put(Data.DATA1, data1);
                    values.put(Data.DATA2, data2);
                    values.put(Data.DATA14, cursor.getString(cursor.getColumnIndex(Data.DATA14)));
                    values.put(Data.DATA15, data15);
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    
                    operations.add(ContentProviderOperation.newInsert(dataUri)
                            .withValues(values).build());
                    
                }
                cursor.close();
            }
         
            // The delete is inserted at index 0 only after all inserts are built, so at apply time
            // the old rows go before the copies are written. Deleting after the inserts would
            // remove the copies as well.
            operations.add(0,ContentProviderOperation.newDelete(dataUri)
                    .withSelection(Data.RAW_CONTACT_ID + " = " + rawContactId, null)
                    .build());
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
            operations = null;
        }

        return operations;
    }
    
    /**
     * Returns android_raw_contact_id from the first non-deleted row, or -1 when the cursor is null
     * or empty. For profile ids the whole raw-contacts uri is queried, so the first matching row
     * supplies the id.
     */
    public static long getRawContactId(long contactId) {
        Uri uri;
        if(contactId>=9223372034707292160L) {
            uri = DataUris2.RAW_CONTACTS_URI;
        } else {
            uri = ContentUris.withAppendedId(ContactUris.CONTENT_URI, contactId);
        }
        
        long rawContactId = -1;
        
        Cursor cursor = ContactsApplication.getInstance().getContentResolver().query(
                uri, null, "deleted=0", null, null, null);

        if(cursor != null) {
            if(cursor.moveToNext()) {
                rawContactId = cursor.getLong(cursor
                        .getColumnIndex("android_raw_contact_id"));
            }

            cursor.close();
        }

        return rawContactId;
    }

    /**
     * Same lookup as getRawContactId but without the deleted=0 filter, so a row marked deleted can
     * still supply the id.
     */
    public static long queryRawContactId(long contactId) {
        Uri uri;
        if(contactId>=9223372034707292160L) {
            uri = DataUris2.RAW_CONTACTS_URI;
        } else {
            uri = ContentUris.withAppendedId(ContactUris.CONTENT_URI, contactId);
        }
        
        long rawContactId = -1;
        
        Cursor cursor = ContactsApplication.getInstance().getContentResolver().query(
                uri, null, null, null, null, null);

        if(cursor != null) {
            if(cursor.moveToNext()) {
                rawContactId = cursor.getLong(cursor
                        .getColumnIndex("android_raw_contact_id"));
            }

            cursor.close();
        }

        return rawContactId;
    }

    /**
     * Appends contactId straight to the system raw-contacts uri, so the value is treated as a raw
     * contact id. Returns RawContacts.VERSION of the first row, or -1 when there is none.
     */
    public static int getRawContactVersion(long contactId) {
        Uri uri;
        if(contactId>=9223372034707292160L) {
            uri = Profile.CONTENT_RAW_CONTACTS_URI;
        } else {
            uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, contactId);
        }
        
        int version = -1;
        
        Cursor cursor = ContactsApplication.getInstance().getContentResolver().query(
                uri , null, "deleted=0", null, null, null);

        if(cursor != null) {
            if(cursor.moveToFirst()){
                version = cursor.getInt(cursor.getColumnIndex(RawContacts.VERSION));
            }

            cursor.close();
        }

        return version;
    }
    
    // overwrites the private selection of the operation through reflection
    private static void setSelection(ContentProviderOperation operation, long rawContactId) {
        try {
            // Depends on the platform class having a private mSelection field; if it is missing,
            // the exception is printed and the operation keeps its old selection.
            Field field = operation.getClass().getDeclaredField("mSelection");
            field.setAccessible(true);
            field.set(operation, RawContacts._ID + "=" + rawContactId);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    
    // rewrites the private uri of the operation to the matching system authority
    private static void fixUriAuthority(ContentProviderOperation operation) {
        try {
            Uri uri = operation.getUri();
            String authority = "";
            if(uri.getAuthority().equals("com.draberen.contacts")) {
                authority = "com.android.contacts";
            } else if(uri.getAuthority().equals("smartisan.call_log")) {
                authority = "call_log";
            }
            Field field = operation.getClass().getDeclaredField("mUri");
            field.setAccessible(true);
            // The rebuilt uri keeps the scheme and path but drops any query and fragment of the
            // original.
            field.set(operation, Uri.parse(uri.getScheme() + "://" + authority + uri.getPath()));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id from the result of the first insert whose uri path contains a raw-contacts
     * path (contacts or profile), relying on results being index-aligned with operations. Example:
     * ops [insert raw contact, insert data] with results [.../raw_contacts/42, ...] give 42.
     * Returns -1 for a null result or when no such insert exists.
     */
    public static long getInsertedRawContactId(ArrayList operations,
            ContentProviderResult[] result) {
        if(result != null) {
            int size = operations.size();
            for (int i = 0; i < size; i++) {
                ContentProviderOperation operation = (ContentProviderOperation) operations.get(i);
                if (operation.isInsert()
                        && operation.getUri().getEncodedPath().contains(RawContacts.CONTENT_URI.getEncodedPath())) {
                    return ContentUris.parseId(result[i].uri);
                } else if (operation.isInsert()
                        && operation.getUri().getEncodedPath().contains(Profile.CONTENT_RAW_CONTACTS_URI.getEncodedPath())) {
                    return ContentUris.parseId(result[i].uri);
                }
            }
        }
        return -1;
    }
    
    public static void deleteRawContacts(Context context, long[] ids) {
        // Boxes the ids because TextUtils.join needs objects to build the IN list; for example,
        // {3, 7} gives contact_id in (3,7).
        Long[] Ids = new Long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Ids[i] = ids[i];
        }

        Uri contactsUri;
        Uri rawContactsUri;
        // Profile uris are used only for a single profile id; an array of several ids always uses
        // the normal uris.
        if(ids.length == 1 && ids[0] >= 9223372034707292160L) {
            contactsUri = DataUris2.RAW_CONTACTS_URI;
            rawContactsUri = Profile.CONTENT_RAW_CONTACTS_URI;
        } else {
            contactsUri = ContactUris.CONTENT_URI;
            rawContactsUri = RawContacts.CONTENT_URI;
        }
        
        // Reads the app's contacts table, whose android_raw_contact_id column gives the system raw
        // contact id for each row.
        Cursor cursor = context.getContentResolver().query(contactsUri,
                null,
                Data.CONTACT_ID + " in (" + TextUtils.join(",", Ids) + ")",
                null,
                null);

        ArrayList<Uri> rawContactUris = new ArrayList(Ids.length);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                rawContactUris.add(ContentUris.withAppendedId(rawContactsUri,
                        cursor.getLong(cursor.getColumnIndex("android_raw_contact_id"))));
            }
            cursor.close();
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList(Ids.length);
        for (final Uri rawContactUri : rawContactUris) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newDelete(rawContactUri);
            operations.add(builder.build());
        }

        // Uses the system authority because every uri built above points at a system raw-contacts
        // table.
        final ContentProviderResult[] results = ContactUtils.applyBatchOperations(
                context.getContentResolver(), "com.android.contacts", operations);
        for (final ContentProviderResult result : results) {

        }
    }

    public static Uri toAndroidUri(Uri uri) {
        // This is a plain string replacement, so the authority text is replaced wherever it occurs
        // in the uri, not only in the authority part.
        return Uri.parse(uri.toString().replace("com.draberen.contacts", "com.android.contacts"));
    }

}
