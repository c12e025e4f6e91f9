package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactCallback;
import com.android.contacts.ContactSaveService;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.draberen.contacts.R;

import host.HostProviders;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives DialtactsActivity on the favourites tab over providers seeded per test, and checks both
 * the list rows and the provider rows they come from.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFavoriteFragmentTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";

    private ContentResolver resolver;
    private ActivityController<DialtactsActivity> controller;
    private DialtactsActivity activity;
    private PhoneFavoriteFragment fragment;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // commit() writes synchronously, so the activity built in start() opens on the favourites
        // tab, and the cast of getCurrentFragment() relies on that.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("LAST_TAB_INDEX", DialtactsActivity.TAB_INDEX_FAVORITES).commit();
    }

    /** A contact with one number; a favourite number has data15 = 1 and its place in data14. */
    private long addNumber(String name, String number, Integer favouriteIndex) {
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        long rawId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", "vnd.android.cursor.item/name");
        data.put("data1", name);
        resolver.insert(DataUris.CONTENT_URI, data);
        data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", PHONE);
        data.put("data1", number);
        data.put("data2", 2);
        // A null index leaves the number unstarred, so the favourites list does not show it.
        if (favouriteIndex != null) {
            data.put("data15", 1);
            data.put("data14", favouriteIndex);
        }
        // Returns the phone data row id, not the raw contact id, because the pick result is built
        // from data uris.
        return ContentUris.parseId(resolver.insert(DataUris.CONTENT_URI, data));
    }

    /**
     * Reads the provider directly, so a background save can be waited on without the UI.
     */
    private int favouriteCount() {
        Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {"_id"}, "mimetype=? AND data15=1",
                new String[] {PHONE}, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private ListView list() {
        return (ListView) fragment.getView().findViewById(R.id.main_list1);
    }

    /** Lets the loader thread finish and lays the list out. */
    private void settle(int rows) throws InterruptedException {
        // The loader runs off the main thread. This polls for up to 150 × 20 ms = 3 s and pumps
        // the main looper each round. On timeout it falls through, and the caller's assertions
        // fail instead.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (list().getAdapter() != null && list().getAdapter().getCount() == rows) {
                break;
            }
        }
        // Robolectric does not lay views out by itself; without this, getChildAt returns null.
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 800);
    }

    private void start(int rows) throws InterruptedException {
        controller = Robolectric.buildActivity(DialtactsActivity.class).setup();
        activity = controller.get();
        fragment = (PhoneFavoriteFragment) activity.getCurrentFragment();
        settle(rows);
    }

    private String nameAt(int row) {
        return ((TextView) list().getChildAt(row).findViewById(R.id.contactlistsingle_contactpanel_name))
                .getText().toString();
    }

    @Test
    public void listsFavouriteNumbersInTheirOrderAndCallsATappedOne() throws Exception {
        // Inserted out of index order, so the expected Amy-then-Zed order can only come from
        // data14. Bob is unstarred, so 2 rows are expected.
        addNumber("Zed", "5550002", 1);
        addNumber("Amy", "5550001", 0);
        addNumber("Bob", "5550003", null);

        start(2);

        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Amy", nameAt(0));
        assertEquals("Zed", nameAt(1));
        // Non-digits are stripped so the check holds however the number is formatted.
        assertEquals("5550001", ((TextView) list().getChildAt(0)
                .findViewById(R.id.contactlistsingle_contactpanel_number)).getText().toString().replaceAll("\\D", ""));

        Thread.sleep(600); // taps within 500 ms of real time are dropped (ContactUtils.scheduleOnce)
        // Position 1 is Zed, so the call uri must carry Zed's number.
        list().performItemClick(list().getChildAt(1), 1, list().getAdapter().getItemId(1));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertNotNull(call);
        assertTrue(call.getData().toString().contains("5550002"));
    }

    @Test
    public void addsPickedNumbersAndRemovesACheckedOne() throws Exception {
        addNumber("Amy", "5550001", 0);
        long bob = addNumber("Bob", "5550003", null);
        start(1);

        fragment.getView().findViewById(R.id.btn_add_contact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.contact.activities.ContactSelectionActivity.pickNumbers",
                pick.intent.getAction());
        controller.pause();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(ContentUris.withAppendedId(DataUris.CONTENT_URI, bob).toString());
        fragment.onActivityResult(30, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.android.contacts.extra.PHONE_URIS", picked));
        // Waits up to 2 s for the background add to star Bob before the list is reloaded.
        for (int i = 0; i < 100 && favouriteCount() < 2; i++) {
            Thread.sleep(20);
        }
        controller.resume();
        settle(2);
        assertEquals(2, list().getAdapter().getCount());

        // One-element arrays let the anonymous callback write results the test reads afterwards.
        final long[] undoOffered = new long[1];
        final boolean[] removed = new boolean[1];
        fragment.setContactCallback(new ContactCallback() {
            public void onDeleteStart() {
            }

            public void onDeleteEnd() {
            }

            public void onDeleteComplete() {
                removed[0] = true;
            }

            public void showUndo(long duration) {
                undoOffered[0] = duration;
            }

            public void hideUndo() {
            }
        });
        // In edit mode a tap checks a row instead of calling it.
        fragment.getView().findViewById(R.id.btn_edit).performClick();
        settle(2);
        // Row 0 is Amy, the number the assertions below expect to be gone.
        list().performItemClick(list().getChildAt(0), 0, list().getAdapter().getItemId(0));
        fragment.getView().findViewById(R.id.btn_remove_contact).performClick();
        // the removal task and the reload it ends with finish before the test does
        for (int i = 0; i < 250 && (favouriteCount() > 1 || !removed[0] || fragment.favorites.size() > 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {"data1"},
                "mimetype=? AND data15=1", new String[] {PHONE}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("5550003", c.getString(0));
        c.close();
        // A positive duration shows that showUndo was reached.
        assertTrue(undoOffered[0] > 0);
    }

    /**
     * Touches the centre of target. Screen coordinates are shifted by the list's origin because
     * dispatchTouchEvent takes list-local coordinates.
     */
    private void touch(int action, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationOnScreen(at);
        list().getLocationOnScreen(origin);
        MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + target.getWidth() / 2f,
                at[1] + target.getHeight() / 2f, 0);
        e.offsetLocation(-origin[0], -origin[1]);
        list().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the third favourite to the top in edit mode, leaves it and closes the tab. */
    private void dragThirdToTop() throws InterruptedException {
        fragment.getView().findViewById(R.id.btn_edit).performClick();
        // Lets delayed main-thread work from the edit switch run before the rows are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(3);
        // Presses the third row's handle, moves over the first row and releases there.
        touch(MotionEvent.ACTION_DOWN, list().getChildAt(2).findViewById(R.id.drag_handle));
        touch(MotionEvent.ACTION_MOVE, list().getChildAt(0));
        touch(MotionEvent.ACTION_UP, list().getChildAt(0));
        fragment.getView().findViewById(R.id.btn_cancel).performClick();
        // Lets the save of the new order finish before the activity is destroyed; the tests reload
        // from the provider afterwards.
        for (int i = 0; i < 100 && fragment.loadTask != null && fragment.loadTask.isAlive(); i++) {
            Thread.sleep(20);
        }
        controller.pause().stop().destroy();
    }

    /** Adds a contact with one number to the phone's provider, syncs, and gives the app's uri of the number. */
    private String addPhoneNumber(String name, String number) {
        // The lookup is by number, so each number must be unique among data rows or the first
        // match is taken.
        ContactListFragmentTest.addPhoneContact(resolver, name, number);
        Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {"_id"}, "data1=?", new String[] {number}, null);
        c.moveToFirst();
        String uri = ContentUris.withAppendedId(DataUris.CONTENT_URI, c.getLong(0)).toString();
        c.close();
        return uri;
    }

    @Test
    public void pickedAndDraggedOrdersStandAfterTheSync() throws Exception {
        ArrayList<String> picked = new ArrayList<String>();
        String amy = addPhoneNumber("Amy", "5550001");
        String bob = addPhoneNumber("Bob", "5550002");
        // The pick order Zed, Amy, Bob differs from insertion order, so the stored order must come
        // from the pick.
        picked.add(addPhoneNumber("Zed", "5550003"));
        picked.add(amy);
        picked.add(bob);
        start(0);
        controller.pause();
        fragment.onActivityResult(30, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.android.contacts.extra.PHONE_URIS", picked));
        for (int i = 0; i < 100 && favouriteCount() < 3; i++) {
            Thread.sleep(20);
        }
        // The activity is gone before the sync, so the restart reads only what the sync left in
        // the provider.
        controller.stop().destroy();
        ContactListFragmentTest.sync();
        start(3);
        // Joined into one string so a failure shows the whole order.
        assertEquals("[Zed, Amy, Bob]", "[" + nameAt(0) + ", " + nameAt(1) + ", " + nameAt(2) + "]");

        dragThirdToTop();
        ContactListFragmentTest.sync();
        start(3);
        // Bob, dragged from third, goes first and the others shift down one place.
        assertEquals("[Bob, Zed, Amy]", "[" + nameAt(0) + ", " + nameAt(1) + ", " + nameAt(2) + "]");
    }

    @Test
    public void draggedFavouriteKeepsItsNewPlaceAfterAReload() throws Exception {
        addNumber("Amy", "5550001", 0);
        addNumber("Bob", "5550002", 1);
        addNumber("Zed", "5550003", 2);
        start(3);

        dragThirdToTop();

        start(3);
        assertEquals("Zed", nameAt(0));
        assertEquals("Amy", nameAt(1));
        assertEquals("Bob", nameAt(2));
    }

    @Test
    public void unstarsANumberFromItsCard() throws Exception {
        addNumber("Amy", "5550001", 0);
        addNumber("Zed", "5550002", 1);
        start(2);

        list().getChildAt(0).findViewById(R.id.umb_star).performClick();
        // A fixed 1 s of pumping, since the tap only queues a service start and there is no state
        // to poll for.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent request;
        // Robolectric does not run started services, so each queued request is handled
        // synchronously here until none remain.
        while ((request = shadowOf(activity).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ContactSaveService.class, request).create().handleIntent();
        }
        Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {"data1"},
                "mimetype=? AND data15=1", new String[] {PHONE}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("5550002", c.getString(0));
        c.close();
    }
}
