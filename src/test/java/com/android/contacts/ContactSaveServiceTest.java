package com.android.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.RawContactDeltaList;
import com.android.contacts.model.ValuesDelta;
import com.android.contacts.sync.ContactsSyncService;

import host.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsApplication.class)
public class ContactSaveServiceTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // A phone contact made and deleted first: the phone's ids run one ahead of the app's.
        resolver.delete(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()), null, null);
    }

    private void save(Intent intent) {
        Robolectric.buildIntentService(ContactSaveService.class, intent).create().get().onHandleIntent(intent);
    }

    private void sync() {
        Robolectric.buildIntentService(ContactsSyncService.class).create().get().syncRawContacts();
    }

    private List<String> rows(Uri uri, String column, String selection) {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(uri, new String[] {column}, selection, null, column);
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        return rows;
    }

    /** Saves a new contact "Carol" with one number and returns its id in the app's provider. */
    private long saveNewContact() {
        ContentValues account = new ContentValues();
        account.put(RawContacts.ACCOUNT_NAME, "default");
        account.put(RawContacts.ACCOUNT_TYPE, "contacts.smartisan.default");
        RawContactDelta delta = new RawContactDelta(ValuesDelta.fromAfter(account));
        ContentValues name = new ContentValues();
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.DISPLAY_NAME, "Carol");
        delta.addEntry(ValuesDelta.fromAfter(name));
        ContentValues phone = new ContentValues();
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, "777");
        delta.addEntry(ValuesDelta.fromAfter(phone));
        save(ContactSaveService.createSaveContactIntent(app, RawContactDeltaList.fromSingle(delta),
                "saveMode", 0, false, null, null, null));
        sync();
        return Long.parseLong(rows(ContactUriBuilder.CONTENT_URI, "_id", null).get(0));
    }

    @Test
    public void newContactReachesPhoneAndMirror() {
        saveNewContact();
        assertEquals(List.of("Carol"), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME, null));
        assertEquals(List.of("777"), rows(Phone.CONTENT_URI, Phone.NUMBER, null));
        assertEquals(List.of("Carol"), rows(ContactUriBuilder.CONTENT_URI, "display_name", null));
        assertEquals(List.of("777"), rows(DataUris.CONTENT_URI, "data1", "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'"));
    }

    @Test
    public void starringMakesTheNumberAFavourite() {
        long contactId = saveNewContact();
        save(ContactSaveService.createSetStarredIntent(app, contactId, new String[] {"777"}, true));
        sync();
        assertEquals(List.of("1"), rows(Contacts.CONTENT_URI, Contacts.STARRED, null));
        assertEquals(List.of("777"), rows(DataUris.CONTENT_URI, "data1",
                "data15 = 1 AND mimetype='" + Phone.CONTENT_ITEM_TYPE + "'"));

        save(ContactSaveService.createSetStarredIntent(app, contactId, new String[] {"777"}, false));
        sync();
        assertEquals(List.of("0"), rows(ContactUriBuilder.CONTENT_URI, "starred", null));
        assertEquals(List.of(), rows(DataUris.CONTENT_URI, "data1", "data15 = 1"));
    }

    @Test
    public void groupMembershipIsSavedAndCounted() {
        long contactId = saveNewContact();
        ContentValues group = new ContentValues();
        group.put(Groups.TITLE, "Family");
        long groupId = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, group));
        save(ContactSaveService.createGroupUpdateIntent(app, groupId, null, new long[] {contactId}, null, null, null));
        sync();
        assertEquals(List.of("1"), rows(Uri.withAppendedPath(ContactUriBuilder.contentUri, "groups_summary"),
                "summ_count", Groups._ID + "=" + groupId));
        assertEquals(List.of("1"), rows(Groups.CONTENT_URI, "summ_count", null));

        // a group added and renamed through the app's provider is still there when groups are read
        Uri groups = Uri.withAppendedPath(ContactUriBuilder.contentUri, "groups");
        group.put(Groups.TITLE, "Work");
        Uri work = resolver.insert(groups, group);
        group.put(Groups.TITLE, "Office");
        assertEquals(1, resolver.update(work, group, null, null));
        assertEquals(List.of("Family", "Office"), rows(groups, Groups.TITLE, null));
    }

    @Test
    public void favouritesAreAddedAndRemoved() {
        saveNewContact();
        String phoneRow = rows(DataUris.CONTENT_URI, "_id", "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'").get(0);
        ContactSaveService.start(app, new String[] {DataUris.CONTENT_URI + "/" + phoneRow}, SaveAction.ADD);
        sync();
        assertEquals(List.of("777"), rows(DataUris.CONTENT_URI, "data1", "data15 = 1"));

        String lookup = rows(ContactUriBuilder.CONTENT_URI, "lookup", null).get(0);
        ContactSaveService.start(app, new String[] {lookup}, SaveAction.REMOVE);
        sync();
        assertEquals(List.of(), rows(DataUris.CONTENT_URI, "data1", "data15 = 1"));
        assertEquals(List.of("0"), rows(Contacts.CONTENT_URI, Contacts.STARRED, null));
    }
}
