package com.android.contacts.smartisanosquickcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsApplication;
import com.android.contacts.activities.GroupEditorActivity;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.GroupUris;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsApplication.class)
public class DialogActivityTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";
    private ContentResolver resolver;
    private long rawContactId;

    @Before
    public void setUp() {
        // Providers must be registered before the resolver is used. Each test starts with one raw
        // contact holding two phone rows, 5550001 inserted before 5550002.
        HostProviders.registerAll();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues raw = new ContentValues();
        raw.put("account_name", "default");
        raw.put("account_type", "contacts.smartisan.default");
        rawContactId = ContentUris.parseId(resolver.insert(Uri.withAppendedPath(ContactUriBuilder.contentUri, "raw_contacts"), raw));
        insertData(PHONE, "5550001");
        insertData(PHONE, "5550002");
    }

    private long insertData(String mimeType, String data1) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", rawContactId);
        v.put("mimetype", mimeType);
        v.put("data1", data1);
        // data2 is 2 on every row. For phone rows that is Phone.TYPE_MOBILE.
        v.put("data2", 2);
        return ContentUris.parseId(resolver.insert(DataUris.CONTENT_URI, v));
    }

    /**
     * Rows are ordered by _id, so item and button order follow insertion order: btn_dialog_0 is
     * 5550001 and btn_dialog_1 is 5550002. Column 0 of ContactQuery.PROJECTION is passed as the
     * item id.
     */
    private ArrayList<QuickContactInfo> items(String mimeType) {
        ArrayList<QuickContactInfo> items = new ArrayList<QuickContactInfo>();
        try (Cursor c = resolver.query(DataUris.CONTENT_URI, ContactQuery.PROJECTION,
                "raw_contact_id=? AND mimetype=?", new String[] {String.valueOf(rawContactId), mimeType}, "_id")) {
            while (c.moveToNext()) {
                ContactDataItem item = new ContactDataItem();
                item.bindData(RuntimeEnvironment.getApplication(), mimeType, c.getLong(0), c);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * type picks the dialog action as these tests use it: 2 call, 3 message, 4 favourite, 5 photo,
     * 6 groups.
     */
    private DialogActivity open(int type, ArrayList<QuickContactInfo> actions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra("type", type).putExtra("action", actions)
                .putExtra("contact_id", rawContactId)
                .putExtra("account_name", "default").putExtra("account_type", "contacts.smartisan.default");
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    /**
     * Runs the save service synchronously, so its writes are in the provider before the next
     * assertion.
     */
    private void run(Intent serviceIntent) {
        Robolectric.buildIntentService(ContactSaveService.class, serviceIntent).create().handleIntent();
    }

    private String data(String column, String selection) {
        try (Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {column}, selection, null, null)) {
            // Returns null when no row matches.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The dialog refuses to start an activity for 500 ms after the last start. */
    private static void waitOutDebounce() throws InterruptedException {
        // Sleeps 600 ms, which clears the 500 ms window with 100 ms to spare.
        Thread.sleep(600);
    }

    @Test
    public void callAndMessageActOnTheChosenNumber() throws Exception {
        // A dialog opened earlier may have started an activity within the window, so the test
        // waits before each dialog that starts one.
        waitOutDebounce();
        DialogActivity call = open(2, items(PHONE));
        call.findViewById(R.id.btn_dialog_1).performClick();
        Intent started = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        // btn_dialog_1 is the second item, 5550002.
        assertEquals("tel:5550002", started.getData().toString());

        waitOutDebounce();
        DialogActivity send = open(3, items(PHONE));
        send.findViewById(R.id.btn_dialog_0).performClick();
        started = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("smsto:5550001", started.getData().toString());
    }

    @Test
    public void favouriteStarsTheChosenNumber() throws Exception {
        // No wait here, because this action starts a service rather than an activity.
        DialogActivity activity = open(4, items(PHONE));
        activity.findViewById(R.id.btn_dialog_1).performClick();
        run(shadowOf(activity).getNextStartedService());
        assertEquals("1", data("data15", "data1='5550002'"));
        // The other number must not be starred. Its data15 may be null or any value but "1".
        assertTrue(!"1".equals(data("data15", "data1='5550001'")));
    }

    @Test
    public void pickedPhotoIsWrittenIntoTheContact() throws Exception {
        ArrayList<QuickContactInfo> photoItems = new ArrayList<QuickContactInfo>();
        // Two photo items with ids 0 and 1, bound without a cursor.
        for (long id = 0; id < 2; id++) {
            ContactDataItem item = new ContactDataItem();
            item.bindData(RuntimeEnvironment.getApplication(), "vnd.android.cursor.item/photo", id, null);
            photoItems.add(item);
        }
        waitOutDebounce();
        DialogActivity activity = open(5, photoItems);
        activity.findViewById(R.id.btn_dialog_1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The picked bitmap comes back under the "data" extra.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        try (Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {"data15"},
                "raw_contact_id=" + rawContactId + " AND mimetype='vnd.android.cursor.item/photo'", null, null)) {
            assertTrue(c.moveToFirst());
            // Only checks that a photo blob was stored, not its content.
            assertNotNull(c.getBlob(0));
        }
    }

    @Test
    public void contactLeavesAGroupJoinsAnotherAndANewOne() throws Exception {
        ContentValues g = new ContentValues();
        g.put("title", "Family");
        g.put("account_name", "default");
        g.put("account_type", "contacts.smartisan.default");
        long family = ContentUris.parseId(resolver.insert(android.provider.ContactsContract.Groups.CONTENT_URI, g));
        g.put("title", "Work");
        // The ContentValues are reused with only the title changed, so Work is in the same account
        // as Family.
        long work = ContentUris.parseId(resolver.insert(android.provider.ContactsContract.Groups.CONTENT_URI, g));
        // The contact starts as a member of Family only.
        insertData(MEMBERSHIP, String.valueOf(family));
        DialogActivity activity = open(6, items(MEMBERSHIP));
        ListView list = activity.findViewById(R.id.list);
        // Three rows: position 0 is Family, position 1 is Work, and position 2 opens the new-group
        // editor.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        // Toggling rows 0 and 1 starts nothing, so the wait is needed only before the click that
        // starts the editor.
        waitOutDebounce();
        list.performItemClick(null, 2, 0);
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        GroupEditorActivity groupEditor = Robolectric.buildActivity(GroupEditorActivity.class, editor).setup().get();
        ((EditText) groupEditor.findViewById(R.id.group_name)).setText("Friends");
        groupEditor.findViewById(R.id.btn_save).performClick();
        // The group must be saved before the result reaches the dialog, so that the new group
        // exists when membership is written.
        run(shadowOf(groupEditor).getNextStartedService());
        shadowOf(activity).receiveResult(editor, shadowOf(groupEditor).getResultCode(),
                shadowOf(groupEditor).getResultIntent());
        activity.findViewById(R.id.btn_done).performClick();
        Intent service;
        // Done may queue several services, one per membership change, and all must run before the
        // checks.
        while ((service = shadowOf(activity).getNextStartedService()) != null) {
            run(service);
        }
        String members = "raw_contact_id=" + rawContactId + " AND mimetype='" + MEMBERSHIP + "'";
        assertEquals(null, data("data1", members + " AND data1='" + family + "'"));
        // No membership row pointing at group id 0 may be written.
        assertEquals(null, data("data1", members + " AND data1='0'"));
        assertEquals(String.valueOf(work), data("data1", members + " AND data1='" + work + "'"));
        try (Cursor c = resolver.query(GroupUris.CONTENT_URI, new String[] {"_id"}, "title='Friends'", null, null)) {
            // Exactly one Friends group exists, and the contact is a member of it.
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals(String.valueOf(c.getLong(0)), data("data1", members + " AND data1='" + c.getLong(0) + "'"));
        }
    }
}
