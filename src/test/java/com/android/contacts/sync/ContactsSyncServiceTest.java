package com.android.contacts.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.PhoneUris;
import com.android.providers.contacts.calllog.CallLogUris;

import host.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncServiceTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /** Runs the sync for the change broadcast the phone's provider sent last. */
    private void syncAfterBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked. Clearing the list makes the next call see only
        // broadcasts sent after this point.
        assertTrue(action + " not sent", !sent.isEmpty() && action.equals(sent.get(sent.size() - 1).getAction()));
        sent.clear();
        Intent intent = new Intent(action);
        // Calls onHandleIntent directly with a fresh intent, so the sync finishes before
        // returning.
        Robolectric.buildIntentService(ContactsSyncService.class, intent).create().get().onHandleIntent(intent);
    }

    /**
     * Returns the raw contact id. Every number is stored as a mobile phone row.
     */
    private long insertPhoneContact(String name, String... numbers) {
        long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        for (String number : numbers) {
            values = new ContentValues();
            values.put(Data.RAW_CONTACT_ID, rawId);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, number);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(Data.CONTENT_URI, values);
        }
        return rawId;
    }

    /**
     * A null order leaves row order to the provider, so callers pass a column wherever more than
     * one row is compared.
     */
    private List<String> appRows(Uri uri, String column, String order) {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(uri, new String[] {column}, null, null, order);
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        return rows;
    }

    @Test
    public void contactIsMirroredEditedAndRemoved() {
        long rawId = insertPhoneContact("Alice", "111", "222");
        syncAfterBroadcast("android.intent.contacts_changed");
        assertEquals(List.of("Alice"), appRows(ContactUriBuilder.CONTENT_URI, "display_name", null));
        // Ordered by data1, so "111" comes before "222".
        assertEquals(List.of("111", "222"), appRows(PhoneUris.CONTENT_URI, "data1", "data1"));

        ContentValues values = new ContentValues();
        values.put(StructuredName.DISPLAY_NAME, "Alice B");
        resolver.update(Data.CONTENT_URI, values, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                new String[] {String.valueOf(rawId), StructuredName.CONTENT_ITEM_TYPE});
        syncAfterBroadcast("android.intent.contacts_changed");
        assertEquals(List.of("Alice B"), appRows(ContactUriBuilder.CONTENT_URI, "display_name", null));
        // Editing the name must neither duplicate nor drop the mirrored phone rows.
        assertEquals(List.of("111", "222"), appRows(PhoneUris.CONTENT_URI, "data1", "data1"));

        resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId), null, null);
        syncAfterBroadcast("android.intent.contacts_changed");
        // Deleting the raw contact removes both the mirrored contact and its phone rows.
        assertEquals(List.of(), appRows(ContactUriBuilder.CONTENT_URI, "display_name", null));
        assertEquals(List.of(), appRows(PhoneUris.CONTENT_URI, "data1", null));
    }

    @Test
    public void callIsMirroredAndRemoved() {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, "333");
        values.put(Calls.TYPE, Calls.INCOMING_TYPE);
        values.put(Calls.DURATION, 42);
        values.put(Calls.DATE, 1000L);
        Uri call = resolver.insert(Calls.CONTENT_URI, values);
        syncAfterBroadcast("android.intent.calls_changed");
        assertEquals(List.of("333"), appRows(CallLogUris.CONTENT_URI, "number", null));
        // android_calls_id links each mirrored call to the id of its row in the phone's call log.
        assertEquals(List.of(String.valueOf(ContentUris.parseId(call))),
                appRows(CallLogUris.CONTENT_URI, "android_calls_id", null));

        resolver.delete(call, null, null);
        syncAfterBroadcast("android.intent.calls_changed");
        assertEquals(List.of(), appRows(CallLogUris.CONTENT_URI, "number", null));
    }

    @Test
    public void unknownAccountBecomesLocalAndUnlinkedMirrorRowsStay() {
        // This mirror row has android_raw_contact_id 0, so it is linked to no phone raw contact.
        // The sync must leave it in place.
        ContentValues local = new ContentValues();
        local.put("android_raw_contact_id", 0);
        resolver.insert(ContactUris.CONTENT_URI, local);
        long rawId = insertPhoneContact("Dora", "444");
        ContentValues account = new ContentValues();
        account.put(RawContacts.ACCOUNT_NAME, "someone");
        // The account type is not one the mirror knows.
        account.put(RawContacts.ACCOUNT_TYPE, "com.example.unknown");
        resolver.update(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId), account, null, null);
        syncAfterBroadcast("android.intent.contacts_changed");
        // Sorted ascending, so the unlinked 0 row comes first and Dora's row second.
        assertEquals(List.of("0", String.valueOf(rawId)),
                appRows(ContactUris.CONTENT_URI, "android_raw_contact_id", "android_raw_contact_id"));
        // The second row, Dora's, must be stored under the app's local default account type.
        assertEquals(List.of("contacts.smartisan.default"), appRows(ContactUris.CONTENT_URI, "account_type",
                null).subList(1, 2));
    }
}
