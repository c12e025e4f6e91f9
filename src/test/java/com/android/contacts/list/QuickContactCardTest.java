package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.draberen.contacts.R;

import host.HostProviders;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens the quick-contact card by swiping a contacts-tab row and checks that its star writes
 * data15 on Alice's number.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickContactCardTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private ContentResolver resolver;
    private DialtactsActivity activity;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("LAST_TAB_INDEX", DialtactsActivity.TAB_INDEX_CONTACTS).commit();
    }

    private void addData(long rawId, String mimetype, String data1) {
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", mimetype);
        data.put("data1", data1);
        data.put("data2", 2);
        resolver.insert(DataUris.CONTENT_URI, data);
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and running 1 s of scheduled main-looper work each
     * time. The final assert turns a timeout into a failure here.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Expects the row added by addAlice to exist. Returns null while data15 is unset.
     */
    private String starred() {
        try (Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {"data15"},
                "mimetype=? AND data1='5550001'", new String[] {PHONE}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private void swipe(AbsListView list, View row) {
        int[] at = new int[2];
        int[] origin = new int[2];
        row.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // With a 480-wide row the gesture runs x = 384, 324, 84, 84, staying inside the row. Event
        // times step 0, 10, 20, 30 ms.
        float x = at[0] + row.getWidth() * 0.8f;
        float y = at[1] + row.getHeight() / 2f;
        float[] xs = {x, x - 60, x - 300, x - 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(0, i * 10, actions[i], xs[i], y, 0);
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Swipes the contact row open, taps its star and runs what the tap asked of the save service. */
    private void tapStar(AbsListView list, int index, Function<View, QuickContactHelper> card) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(index);
        swipe(list, row);
        // Starring needs the card's phone items loaded, so the tap waits for them.
        waitFor(() -> card.apply(row).getPhoneItems() != null);
        row.findViewById(R.id.umb_star).performClick();
        // Runs the click's posted work so the save-service request gets recorded.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent request;
        while ((request = shadowOf(activity).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ContactSaveService.class, request).create().handleIntent();
        }
    }

    private long addAlice() {
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        long alice = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        addData(alice, "vnd.android.cursor.item/name", "Alice");
        addData(alice, PHONE, "5550001");
        return alice;
    }

    @Test
    public void cardUnderAPlainListRowStarsTheContact() throws Exception {
        addAlice();
        activity = Robolectric.setupActivity(DialtactsActivity.class);
        ContactListFragment fragment = (ContactListFragment) activity.getCurrentFragment();
        waitFor(() -> fragment.mainList.getAdapter() != null && fragment.mainList.getAdapter().getCount() > 0);

        // Row 0 is the profile; Alice's row is next.
        tapStar(fragment.mainList, 1, row -> (QuickContactHelper) row.findViewById(R.id.quick_contact_layout).getTag());
        assertEquals("1", starred());
    }

    @Test
    public void cardUnderAContactRowStarsAndUnstarsTheContact() throws Exception {
        addData(addAlice(), "vnd.android.cursor.item/organization", "Acme");
        activity = Robolectric.setupActivity(DialtactsActivity.class);
        ContactListFragment fragment = (ContactListFragment) activity.getCurrentFragment();
        waitFor(() -> fragment.mainList.getAdapter() != null && fragment.mainList.getAdapter().getCount() > 0);
        // The wait below expects this click to put a CompanySortAdapter on cityList, with a single
        // group for Acme.
        fragment.searchBar.onItemClick(null, null, 4, 0);
        waitFor(() -> fragment.cityList.getExpandableListAdapter() instanceof CompanySortAdapter
                && fragment.cityList.getExpandableListAdapter().getGroupCount() == 1);
        // Expanding creates the child rows. Row 0 is the group header and row 1 is Alice.
        fragment.cityList.expandGroup(0);

        // Here the card comes from the child holder, not from the view tag used in the plain list.
        Function<View, QuickContactHelper> card = row -> ((ChildViewHolder) row.getTag()).quickContact;
        tapStar(fragment.cityList, 1, card);
        assertEquals("1", starred());

        // Closes the open row so the next swipe opens the card again.
        fragment.cityList.resetSlide(false);
        tapStar(fragment.cityList, 1, card);
        // Passes whether data15 ends up null or any value other than "1".
        assertTrue(!"1".equals(starred()));
    }
}
