package com.android.contacts.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.TextView;

import com.android.contacts.ContactsSettingActivity;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.sync.ContactsSyncService;
import com.android.contacts.util.BlacklistManager;
import com.android.providers.contacts.calllog.CallLogUris;
import com.draberen.contacts.R;

import host.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogFragmentTest {
    /**
     * One hour ago, so every call added below, the latest at +20 minutes, lies in the past and
     * sorts by its offset.
     */
    private static final long T0 = System.currentTimeMillis() - 60 * 60 * 1000L;

    private DialtactsActivity activity;
    private ContentResolver resolver;
    private CallLogFragment fragment;

    @Before
    public void setUp() {
        // The providers behind Calls and CallLogUris must be registered before the inserts below.
        HostProviders.registerAll();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Two calls of 5551001 become one row, and the missed call of 5552002 at +10 minutes
        // becomes the first row, giving 2 rows.
        addCall("5551001", Calls.INCOMING_TYPE, T0);
        addCall("5551001", Calls.OUTGOING_TYPE, T0 + 5 * 60 * 1000L);
        addCall("5552002", Calls.MISSED_TYPE, T0 + 10 * 60 * 1000L);
    }

    /** A call in the phone's call log and its copy in the app's, linked by android_calls_id. */
    private void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        values.put(Calls.DURATION, 30);
        // NEW = 1 and IS_READ = 0 give opening the tab something to clear in both logs.
        values.put(Calls.NEW, 1);
        values.put(Calls.IS_READ, 0);
        // The phone log row's id goes into the app's copy as android_calls_id. Deletes and read
        // marks are checked in both logs through this link.
        long phoneId = ContentUris.parseId(resolver.insert(Calls.CONTENT_URI, values));
        values.put("android_calls_id", phoneId);
        resolver.insert(CallLogUris.CONTENT_URI, values);
    }

    private void showTab() {
        activity = Robolectric.buildActivity(DialtactsActivity.class).setup().get();
        activity.findViewById(R.id.tab_call_log).performClick();
        // Tab fragments are tagged "tab" plus their index.
        fragment = (CallLogFragment) activity.getFragmentManager().findFragmentByTag("tab" + DialtactsActivity.TAB_INDEX_CALL_LOG);
        // The list loads on a worker thread. 1200 ms covers the query and the marking of calls as
        // read.
        waitFor(1200);
    }

    /** Lets the main looper and the query worker thread run for the given time. */
    private void waitFor(long millis) {
        // Runs 500 ms beyond the time asked for. Each step moves the looper clock 50 ms and sleeps
        // 5 ms of real time so the worker can post back. waitFor(300) gives 16 steps.
        for (long t = 0; t < millis + 500; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private int count(android.net.Uri uri, String selection, String... args) {
        // An empty varargs array is passed as null, meaning no selection arguments.
        Cursor c = resolver.query(uri, new String[]{"_id"}, selection, args.length == 0 ? null : args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void listGroupsCallsOfOneNumberNewestFirstAndMissedTabFilters() {
        showTab();
        CallLogAdapter adapter = fragment.getAdapter();
        assertEquals(2, adapter.getCount());
        Cursor first = (Cursor) adapter.getItem(0);
        assertEquals("5552002", first.getString(CallLogQuery.NUMBER));
        // The missed call stands alone. The second row groups both 5551001 calls.
        assertEquals(1, adapter.getEntryCount(0));
        assertEquals(2, adapter.getEntryCount(1));

        // The missed filter leaves only the 5552002 row.
        fragment.onClick(activity.findViewById(R.id.tab_call_log_missed));
        waitFor(300);
        assertEquals(1, fragment.getAdapter().getCount());
    }

    @Test
    public void openingTheTabMarksNewCallsOldAndMissedCallsReadInBothCallLogs() {
        showTab();
        for (Uri uri : new Uri[]{CallLogUris.CONTENT_URI, Calls.CONTENT_URI}) {
            assertEquals(0, count(uri, "new = 1"));
            // Type 3 is Calls.MISSED_TYPE. Missed calls must also be read, not only not new.
            assertEquals(0, count(uri, "type = 3 AND is_read = 0"));
        }
    }

    private String nameOfRow(int position) {
        View row = fragment.getAdapter().getView(position, null, fragment.getListView());
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void aNewCallInThePhonesLogIsSyncedIntoTheTabWithItsName() {
        showTab();
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, "5554004");
        values.put(Calls.TYPE, Calls.INCOMING_TYPE);
        values.put(Calls.CACHED_NAME, "Bob");
        resolver.insert(Calls.CONTENT_URI, values);
        // Robolectric only records the service start that the insert triggers. The loop runs each
        // recorded calls_changed request by hand so the call reaches the app's log.
        waitFor(100);
        Intent request;
        while ((request = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            if ("android.intent.calls_changed".equals(request.getAction())) {
                Robolectric.buildIntentService(ContactsSyncService.class, request).create().handleIntent();
            }
        }
        waitFor(300);
        // The two rows from setUp plus one for the new number 5554004.
        assertEquals(3, fragment.getAdapter().getCount());
        assertEquals("Bob", nameOfRow(0));
    }

    @Test
    public void callsOfASavedNumberCarryTheContactsNameAndLookupUri() {
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        long contactId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        // The number is stored as 555-0100, yet the call to 5550100 must still match this contact.
        for (String[] row : new String[][]{{"vnd.android.cursor.item/name", "Anna"}, {"vnd.android.cursor.item/phone_v2", "555-0100"}}) {
            ContentValues data = new ContentValues();
            data.put("raw_contact_id", contactId);
            data.put("mimetype", row[0]);
            data.put("data1", row[1]);
            resolver.insert(DataUris.CONTENT_URI, data);
        }
        // At +20 minutes this is the newest call, so it becomes row 0.
        addCall("5550100", Calls.INCOMING_TYPE, T0 + 20 * 60 * 1000L);
        showTab();
        assertEquals("Anna", nameOfRow(0));
        Cursor c = resolver.query(CallLogUris.CONTENT_URI, new String[]{"lookup_uri"}, "number = '5550100'", null, null);
        c.moveToFirst();
        // The stored lookup_uri ends in the id returned when the raw contact was inserted.
        assertEquals(contactId, ContentUris.parseId(Uri.parse(c.getString(0))));
        c.close();
    }

    @Test
    public void deletingSelectedGroupsRemovesThemFromBothCallLogs() {
        showTab();
        fragment.onClick(activity.findViewById(R.id.btn_edit));
        // Row 1 is the 5551001 group. Both of its calls go, and only the missed call stays.
        fragment.getAdapter().setItemChecked(1, true);
        fragment.onClick(activity.findViewById(R.id.btn_remove));
        waitFor(1000);
        assertEquals(1, count(CallLogUris.CONTENT_URI, null));
        assertEquals(1, count(Calls.CONTENT_URI, null));
        assertEquals(1, fragment.getAdapter().getCount());
    }

    @Test
    public void rowButtonsCallBackSendSmsAndOpenTheCallDetail() {
        showTab();
        // Row 0 is the missed call of 5552002.
        View row = fragment.getAdapter().getView(0, null, fragment.getListView());
        row.findViewById(R.id.umb_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5552002", call.getData().toString());

        row.findViewById(R.id.umb_message).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("5552002", sms.getData().getSchemeSpecificPart());

        try {
            Thread.sleep(600); // row taps within 500 ms (real time) of the last one are ignored
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ((View.OnClickListener) row.getTag()).onClick(row.findViewById(R.id.primary_action_view));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.contacts.activities.ContactDetailActivity", detail.getComponent().getClassName());
        assertEquals("5552002", detail.getStringExtra("com.android.contacts.extra.PHONE_NUMBERS"));
        // A single id, because the 5552002 group holds one call.
        assertEquals(1, detail.getLongArrayExtra("EXTRA_CALL_LOG_IDS").length);
    }

    @Test
    public void blacklistButtonAddsTheCallerAndRemovesItAgain() {
        showTab();
        View row = fragment.getAdapter().getView(0, null, fragment.getListView());
        fragment.getAdapter().onDragEnded(row);
        waitFor(500);
        // The same button toggles. This first tap adds 5552002 to the blacklist, and the second
        // tap below removes it.
        row.findViewById(R.id.umb_no_distrub).performClick();
        waitFor(500);
        assertEquals(1, count(BlacklistManager.BLACKLIST_URI, "bl_phone_number = ?", "5552002"));

        fragment.getAdapter().onDragEnded(row);
        waitFor(500);
        row.findViewById(R.id.umb_no_distrub).performClick();
        waitFor(500);
        assertEquals(0, count(BlacklistManager.BLACKLIST_URI, "bl_phone_number = ?", "5552002"));
    }

    @Test
    public void settingsButtonOpensTheSettingsScreen() {
        showTab();
        fragment.onClick(activity.findViewById(R.id.btn_setting));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsSettingActivity.class.getName(), intent.getComponent().getClassName());
    }
}
