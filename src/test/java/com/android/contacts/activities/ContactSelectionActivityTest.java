package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import com.android.contacts.ContactsApplication;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris;
import com.android.contacts.picker.ContactPickerFragment;
import com.android.contacts.picker.MultiContactPickerFragment;
import com.android.contacts.sync.ContactsSyncService;
import com.draberen.contacts.R;

import host.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Runs with the app's own Application class, so whatever it sets up at start is in place for the
 * picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsApplication.class)
public class ContactSelectionActivityTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Host providers are registered before each test, and the resolver is taken after that.
        HostProviders.registerAll();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private long addContact(String name, String mimeType, String... values) {
        ContentValues raw = new ContentValues();
        // Every test contact gets the same account. The returned id is the phone-side raw contact
        // id.
        raw.put(RawContacts.ACCOUNT_NAME, "me@example.com");
        raw.put(RawContacts.ACCOUNT_TYPE, "com.example");
        long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, raw));
        insertData(rawId, StructuredName.CONTENT_ITEM_TYPE, name);
        for (String value : values) {
            insertData(rawId, mimeType, value);
        }
        return rawId;
    }

    private long insertData(long rawId, String mimeType, String value) {
        ContentValues v = new ContentValues();
        v.put(Data.RAW_CONTACT_ID, rawId);
        v.put(Data.MIMETYPE, mimeType);
        v.put(Data.DATA1, value);
        v.put(Data.DATA2, 2);
        return ContentUris.parseId(resolver.insert(Data.CONTENT_URI, v));
    }

    /** The phone's contacts reach the app's provider through the sync, as on the phone. */
    private void sync() {
        // Calls the raw-contact sync directly instead of handing the service an intent.
        Robolectric.buildIntentService(ContactsSyncService.class).create().get().syncRawContacts();
    }

    /**
     * Looks up the app's data row by its value. Each value used here must be unique, since the
     * first match is taken.
     */
    private long dataId(String value) {
        try (android.database.Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {Data._ID},
                Data.DATA1 + "=?", new String[] {value}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private Activity start(Intent intent) {
        // Syncs first, so the picker sees every contact the test added before starting.
        sync();
        return Robolectric.buildActivity(ContactSelectionActivity.class, intent).setup().get();
    }

    private static ContactPickerFragment picker(Activity activity) {
        // The picker fragment sits straight in the content view.
        return (ContactPickerFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Lets the picker's background load and query threads finish and deliver to the main thread. */
    private static void settle(ListView list) throws InterruptedException {
        // Waits up to 100 × 20 ms = 2 s for rows to arrive. It then lays the list out 2000 px
        // tall, so every test row exists as a child for tap().
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    private static void tap(ListView list, int position) {
        // getChildAt counts from the first visible row, so the adapter position is shifted by it.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row matches on its text or its displayName3 field. With no match, the test fails.
            if (list.getAdapter().getItem(i).toString().contains(text)
                    || String.valueOf(((com.android.contacts.list.ContactItemInfo) list.getAdapter().getItem(i)).displayName3).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void picksSeveralNumbersWithSearch() throws Exception {
        addContact("Alice", Phone.CONTENT_ITEM_TYPE, "5550101", "5550102");
        addContact("Bob", Phone.CONTENT_ITEM_TYPE, "5550201");
        Activity activity = start(new Intent(ContactSelectionActivity.ACTION_PICK_NUMBERS));
        ContactPickerFragment picker = picker(activity);
        settle(picker.mainList);
        // Ticks Alice's second number, not her first.
        tap(picker.mainList, rowOf(picker.mainList, "5550102"));
        picker.onSearchStart();
        picker.onQueryChanged("5550201");
        settle(picker.searchListView);
        // Searching for Bob's number leaves a single row.
        assertEquals(1, picker.searchListView.getAdapter().getCount());
        tap(picker.searchListView, 0);
        activity.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> uris = shadowOf(activity).getResultIntent()
                .getStringArrayListExtra(ContactSelectionActivity.EXTRA_PHONE_URIS);
        assertEquals(2, uris.size());
        // Results follow pick order: the main-list pick first, then the search pick.
        assertTrue(uris.get(0).endsWith("/" + dataId("5550102")));
        assertTrue(uris.get(1).endsWith("/" + dataId("5550201")));
    }

    @Test
    public void tickedNumberStaysUnderTheSelectedHeaderAcrossReloads() throws Exception {
        addContact("Alice", Phone.CONTENT_ITEM_TYPE, "5550101");
        addContact("Bob", Phone.CONTENT_ITEM_TYPE, "5550201");
        ContactPickerFragment picker = picker(start(new Intent(ContactSelectionActivity.ACTION_PICK_NUMBERS)));
        settle(picker.mainList);
        int rows = picker.mainList.getAdapter().getCount();
        // The user ticks a number, and the list is reloaded twice while it stays ticked.
        tap(picker.mainList, rowOf(picker.mainList, "5550101"));
        for (int reload = 0; reload < 2; reload++) {
            // A reload swaps in a new list object, which the loop below watches for, for up to 2
            // s.
            ArrayList before = picker.allContacts;
            picker.reloadData();
            for (int i = 0; i < 100 && picker.allContacts == before; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // The ticked number is listed once more under the selected header, and only once after
            // each reload.
            assertEquals(rows + 1, picker.mainList.getAdapter().getCount());
        }
    }

    @Test
    public void picksEmailsAndPostalAddresses() throws Exception {
        addContact("Carol", Email.CONTENT_ITEM_TYPE, "carol@example.com");
        addContact("Dan", StructuredPostal.CONTENT_ITEM_TYPE, "1 Main St");
        Activity emails = start(new Intent(Intent.ACTION_PICK).setType(Email.CONTENT_TYPE));
        ContactPickerFragment picker = picker(emails);
        settle(picker.mainList);
        tap(picker.mainList, rowOf(picker.mainList, "carol@example.com"));
        emails.findViewById(R.id.btn_done).performClick();
        ArrayList<String> picked = shadowOf(emails).getResultIntent().getStringArrayListExtra(ContactSelectionActivity.EXTRA_URIS);
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).endsWith("/" + dataId("carol@example.com")));

        Activity postal = start(new Intent(Intent.ACTION_PICK).setType(StructuredPostal.CONTENT_TYPE));
        picker = picker(postal);
        settle(picker.mainList);
        assertEquals(1, picker.mainList.getAdapter().getCount());
        tap(picker.mainList, 0);
        postal.findViewById(R.id.btn_done).performClick();
        picked = shadowOf(postal).getResultIntent().getStringArrayListExtra(ContactSelectionActivity.EXTRA_URIS);
        // Postal picks return uris with a "/postals/" segment before the data id.
        assertTrue(picked.get(0).endsWith("/postals/" + dataId("1 Main St")));
    }

    @Test
    public void picksContactsUpToMaxCount() throws Exception {
        addContact("Erin", Phone.CONTENT_ITEM_TYPE, "5550301");
        addContact("Finn", Phone.CONTENT_ITEM_TYPE, "5550302");
        Intent intent = new Intent(Intent.ACTION_PICK).setType(Contacts.CONTENT_TYPE).putExtra("max_count", 1);
        Activity activity = start(intent);
        MultiContactPickerFragment picker = (MultiContactPickerFragment) picker(activity);
        settle(picker.mainList);
        tap(picker.mainList, 0);
        // A second tap beyond max_count 1 is refused.
        tap(picker.mainList, 1);
        assertEquals(1, picker.getSelectedContacts().size());
        activity.findViewById(R.id.btn_done).performClick();
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra(ContactSelectionActivity.EXTRA_URIS);
        assertEquals(1, picked.size());
    }

    @Test
    public void picksNumbersFromTheCallLog() throws Exception {
        // 5550401 is called twice, and the picker collapses it to one row, giving 2 rows.
        for (String number : new String[] {"5550401", "5550402", "5550401"}) {
            ContentValues v = new ContentValues();
            v.put(Calls.NUMBER, number);
            v.put(Calls.DATE, System.currentTimeMillis());
            v.put(Calls.TYPE, Calls.INCOMING_TYPE);
            resolver.insert(Calls.CONTENT_URI, v);
        }
        Activity activity = start(new Intent(Intent.ACTION_PICK).setType(Calls.CONTENT_TYPE));
        ContactPickerFragment picker = picker(activity);
        // Call log entries are listed in contactList, not mainList.
        settle(picker.contactList);
        assertEquals(2, picker.contactList.getAdapter().getCount());
        tap(picker.contactList, rowOf(picker.contactList, "5550402"));
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(1, shadowOf(activity).getResultIntent()
                .getStringArrayListExtra(ContactSelectionActivity.EXTRA_PHONE_NUMBERS).size());
    }

    @Test
    public void singlePickReturnsOneContact() throws Exception {
        addContact("Gus", Phone.CONTENT_ITEM_TYPE, "5550501");
        Activity activity = start(new Intent(Intent.ACTION_PICK).setType(Contacts.CONTENT_ITEM_TYPE));
        ContactPickerFragment picker = picker(activity);
        settle(picker.mainList);
        // In single pick, the tap alone returns the result and finishes, with no done button.
        tap(picker.mainList, 0);
        Uri picked = shadowOf(activity).getResultIntent().getData();
        // The result is a contact uri: ContactUriBuilder.CONTENT_URI with an id appended.
        assertEquals(ContactUriBuilder.CONTENT_URI.toString(), picked.toString().substring(0, picked.toString().lastIndexOf('/')));
        assertTrue(activity.isFinishing());
    }
}
