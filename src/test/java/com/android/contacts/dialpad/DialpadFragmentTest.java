package com.android.contacts.dialpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsApplication;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.calllog.CallLogAdapter;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.smartisanosquickcontact.QuickContactListView;
import com.android.contacts.util.BlacklistManager;
import com.android.providers.contacts.calllog.CallLogUris;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.draberen.contacts.R;
import com.mitara.phone_number_assistant.NumberService;

import host.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import shadows.ShadowTEngine;

@RunWith(RobolectricTestRunner.class)
public class DialpadFragmentTest {
    private ActivityController<DialtactsActivity> controller;
    private DialtactsActivity activity;
    private DialpadFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The providers must be registered before the activity starts its queries.
        HostProviders.registerAll();
        // Each test has a new application; the singleton index must not keep the previous one.
        Field instance = T9SearchManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getter build a new index for this test's
        // application.
        instance.set(null, null);
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(DialtactsActivity.class, intent).setup();
        activity = controller.get();
        fragment = (DialpadFragment) activity.getFragmentManager().findFragmentByTag("tab" + DialtactsActivity.TAB_INDEX_DIALPAD);
        // Gives the start-up queries and the recent-calls list time to load.
        waitFor(600);
    }

    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), DialtactsActivity.class));
    }

    /** Runs the main looper for the time given, letting worker threads post back meanwhile. */
    private void waitFor(long millis) {
        // Unlike the call log test's version, there is no extra 500 ms. Each step moves the looper
        // clock 50 ms and sleeps 10 ms of real time, so waitFor(100) is 2 steps.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void press(int... keys) {
        for (int key : keys) {
            View view = activity.findViewById(key);
            // Sends DOWN then UP through the fragment's touch handler, as a finger would. Only the
            // view identifies the key.
            fragment.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            fragment.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    private void call() {
        try {
            Thread.sleep(600); // the Call button ignores presses within 500 ms of the last one
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        activity.findViewById(R.id.call_classic).performClick();
    }

    private String digits() {
        return fragment.mDigits.getText().toString();
    }

    @Test
    public void typedDigitsAreCalledWithTheMainScreenAsOrigin() {
        open();
        press(R.id.five_classic, R.id.five_classic, R.id.one_classic, R.id.two_classic);
        assertEquals("5512", digits());
        call();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("5512", intent.getData().getSchemeSpecificPart());
        // The call carries the activity's class name as its origin.
        assertEquals(DialtactsActivity.class.getName(), intent.getStringExtra("com.android.phone.CALL_ORIGIN"));

        fragment.mDigits.getText().clear();
        call();
        // With empty digits, Call starts nothing and refills the last number dialed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("5512", digits());
    }

    @Test
    public void prohibitedNumberGetsTheDialogInsteadOfACall() throws Exception {
        open();
        Field regexp = DialpadFragment.class.getDeclaredField("mProhibitedPhoneNumberRegexp");
        regexp.setAccessible(true);
        // Replaces the pattern by reflection. 19007 matches 1900\d*.
        regexp.set(fragment, "1900\\d*");
        press(R.id.one_classic, R.id.nine_classic, R.id.zero_classic, R.id.zero_classic, R.id.seven_classic);
        call();
        waitFor(100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("phone_prohibited_dialog"));
        // The digits are cleared once the prohibited-number dialog is shown.
        assertEquals("", digits());
    }

    @Test
    public void dialIntentWithTelUriFillsTheDigits() {
        open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550123")));
        // Non-digits are stripped because the field may format the number.
        assertEquals("5550123", digits().replaceAll("[^0-9]", ""));
    }

    @Test
    public void unsentDigitsSurvivePauseAndAreDroppedAfterTenMinutes() {
        open();
        press(R.id.seven_classic, R.id.eight_classic, R.id.nine_classic);
        controller.pause();
        // Clearing between pause and resume shows that the digits come back from what the pause
        // saved.
        fragment.mDigits.getText().clear();
        controller.resume();
        waitFor(600);
        assertEquals("789", digits());

        controller.pause();
        // Backdates the save by 11 minutes, past the 10-minute limit, so resume restores nothing.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("dialpad_number_update_time", System.currentTimeMillis() - 11 * 60 * 1000L).commit();
        fragment.mDigits.getText().clear();
        controller.resume();
        waitFor(600);
        assertEquals("", digits());
    }

    @Test
    public void menuInsertsPauseAndWait() {
        open();
        RoboMenu menu = new RoboMenu(activity);
        // The options menu must be built before its items can be selected.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        press(R.id.one_classic);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_2s_pause));
        press(R.id.two_classic);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_add_wait));
        // The 2-second pause inserts ',' and the wait inserts ';'.
        assertEquals("1,2;", digits());
    }

    @Test
    public void digitsWithoutMatchOfferAddToContactsAndSendMessage() {
        open();
        press(R.id.nine_classic, R.id.nine_classic, R.id.nine_classic);
        waitFor(1500);
        ListAdapter adapter = fragment.mList.getAdapter();
        assertTrue(adapter instanceof SearchResultAdapter);
        // With no match there are two rows: position 0 adds to contacts and position 1 sends a
        // message.
        assertEquals(2, adapter.getCount());

        fragment.onItemClick(fragment.mList, null, 1, 1);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("999", sms.getData().getSchemeSpecificPart());

        fragment.onItemClick(fragment.mList, null, 0, 0);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("999", String.valueOf(add.getCharSequenceExtra(android.provider.ContactsContract.Intents.Insert.PHONE)));
    }

    private void addContact(String name, String number) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        // The returned id is the raw contact's, which the data rows refer to.
        long rawId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", "vnd.android.cursor.item/name");
        data.put("data1", name);
        resolver.insert(DataUris.CONTENT_URI, data);
        data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", "vnd.android.cursor.item/phone_v2");
        data.put("data1", number);
        // data2 = 2 is the mobile phone type.
        data.put("data2", 2);
        resolver.insert(DataUris.CONTENT_URI, data);
        // The provider notifies its authority root; Robolectric passes that only to observers of
        // the root, Android also to those of the paths below it, like the T9 index's.
        resolver.notifyChange(ContactUriBuilder.CONTENT_URI, null);
        waitFor(300); // the index's observer starts the reload
        try {
            fragment.mT9SearchManager.awaitReady(); // the first pinyin lookup loads ICU data: seconds
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Types the keys, waits for the search and returns the T9 rows' adapter. */
    private DialpadAdapter search(int... keys) {
        // Clearing and waiting lets the previous search finish, so the list shown after the new
        // keys is this search's.
        fragment.mDigits.getText().clear();
        waitFor(300);
        press(keys);
        waitFor(1500);
        // The failure message names the adapter actually shown.
        assertTrue(String.valueOf(fragment.mList.getAdapter()), fragment.mList.getAdapter() instanceof DialpadAdapter);
        return (DialpadAdapter) fragment.mList.getAdapter();
    }

    @Test
    public void t9KeysFindAContactWithTheMatchedPartMarkedAndATapCallsIt() {
        open();
        addContact("Anna", "5550100");
        // On the keypad, 2-6-6 spells the first three letters of Anna.
        DialpadAdapter adapter = search(R.id.two_classic, R.id.six_classic, R.id.six_classic);
        View row = adapter.getView(0, null, fragment.mList);
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.rowName)).getText();
        assertEquals("Anna", title.toString());
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, title.getSpanStart(marks[0]));
        // The mark's end is exclusive, so it covers characters 0 to 2.
        assertEquals(3, title.getSpanEnd(marks[0]));

        fragment.onItemClick(fragment.mList, row, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("5550100", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void t9FindsChineseNamesByPinyinInitialsAndContactsByTheirNumberWithTwoSims() {
        Context app = RuntimeEnvironment.getApplication();
        // Two phones and two active subscriptions take the dual-SIM path.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneCount(2);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        open();
        addContact("\u5f20\u4f1f", "5550177");
        assertEquals("\u5f20\u4f1f", search(R.id.nine_classic, R.id.nine_classic).getItemAt(0).displayName);
        // A digit run from inside the number, 0177 of 5550177, finds the same contact.
        assertEquals("\u5f20\u4f1f", search(R.id.zero_classic, R.id.one_classic, R.id.seven_classic, R.id.seven_classic).getItemAt(0).displayName);
    }

    @Test
    public void t9FindsAContactAddedWhileAnotherTabShowed() {
        open();
        // The contact is added while the dialpad is hidden. Coming back, the index must already
        // hold it.
        activity.findViewById(R.id.tab_contacts).performClick();
        waitFor(300);
        addContact("Anna", "5550100");
        activity.findViewById(R.id.tab_dialpad).performClick();
        assertEquals("Anna", search(R.id.two_classic, R.id.six_classic, R.id.six_classic).getItemAt(0).displayName);
    }

    @Test
    @Config(shadows = ShadowTEngine.class, instrumentedPackages = "com.daltedex.fenritro.model")
    public void typedServiceNumberShowsItsYellowPageEntry() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Waits up to 200 rounds for a start-up thread with this name to end before the
            // service is set up again.
            for (int i = 0; i < 200 && "initObjectInThread".equals(t.getName()) && t.isAlive(); i++) {
                waitFor(50); // the application's start copies the SDK's shipped data
                t.join(40);
            }
        }
        ContactsApplication.releaseDalteDexService(); // an earlier test of this sandbox may have left one
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ContactsApplication.initDalteDexService(app));
        List ready = null;
        // Retries up to 50 times, 100 ms apart, about 5 seconds in all.
        for (int i = 0; i < 50 && (ready == null || ready.isEmpty()); i++) {
            Thread.sleep(100); // the city data loads in the background
            ready = ContactsApplication.getDalteDexService().queryYellowPage("\u62db\u5546", DalteDexPhoneService.SEARCH_TYPE_QWERTY);
        }
        // bindService for NumberService returns the binder of a service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NumberService.class),
                Robolectric.buildService(NumberService.class).create().get().onBind(null));
        open();
        press(R.id.nine_classic, R.id.five_classic, R.id.five_classic, R.id.five_classic);
        waitFor(1500); // the first lookup binds the number assistant
        press(R.id.five_classic);
        waitFor(1500);
        ListAdapter adapter = fragment.mList.getAdapter();
        // Three rows for the five keys typed. Row 0 is the yellow page entry.
        assertEquals(3, adapter.getCount());
        assertEquals("\u62db\u5546\u94f6\u884c", String.valueOf(((SearchItem) adapter.getItem(0)).label));
    }

    private String starred(String number) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DataUris.CONTENT_URI,
                new String[]{"data15"}, "mimetype=? AND data1=?", new String[]{"vnd.android.cursor.item/phone_v2", number}, null);
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    /** Swipes the first T9 row open, taps its star and runs what the tap asked of the save service. */
    private void swipeAndTapStar() {
        QuickContactListView list = fragment.mList;
        // Measured and laid out at 480x800 so that child 0 exists and the touches land on it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // Down at x 400, then moves left to 100: a 300-pixel swipe to the left, with events 10 ms
        // apart.
        float[] xs = {400, 340, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], y, 0));
        }
        // Waits up to 40 rounds of 50 ms for the card's phone items to load.
        for (int i = 0; i < 40 && ((DialpadViewHolder) row.getTag()).quickContactPopup.getPhoneItems() == null; i++) {
            waitFor(50);
        }
        assertNotNull(((DialpadViewHolder) row.getTag()).quickContactPopup.getPhoneItems());
        row.findViewById(R.id.umb_star).performClick();
        waitFor(400);
        Intent request;
        // The save service is only recorded as started. Running each request writes the star to
        // the provider.
        while ((request = shadowOf(activity).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ContactSaveService.class, request).create().handleIntent();
        }
        // Closes the row so the next swipe starts from a closed row.
        list.resetSlide(false);
    }

    @Test
    public void swipedT9RowShowsTheCardWhoseStarTogglesTheContactsStar() {
        open();
        addContact("Anna", "5550100");
        search(R.id.two_classic, R.id.six_classic, R.id.six_classic);
        swipeAndTapStar();
        assertEquals("1", starred("5550100"));
        swipeAndTapStar();
        // Here data15 of the phone row holds the star. A second tap must clear it.
        assertTrue(!"1".equals(starred("5550100")));
    }

    private int count(android.net.Uri uri, String selection, String... args) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"_id"}, selection, args.length == 0 ? null : args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void recentCallsUnderTheDialpadCallBackSmsBlacklistOpenDetailAndDelete() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, "5553003");
        values.put(Calls.TYPE, Calls.MISSED_TYPE);
        values.put(Calls.DATE, System.currentTimeMillis() - 60000L);
        values.put(Calls.DURATION, 0);
        // The phone log row goes in first. Its id links the app's copy inserted next.
        values.put("android_calls_id", ContentUris.parseId(resolver.insert(Calls.CONTENT_URI, values)));
        resolver.insert(CallLogUris.CONTENT_URI, values);
        open();
        CallLogAdapter adapter = (CallLogAdapter) fragment.mList.getAdapter();
        // The recent calls list shows the single missed call.
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, fragment.mList);
        row.findViewById(R.id.umb_phone).performClick();
        assertEquals("tel:5553003", shadowOf(activity).getNextStartedActivity().getData().toString());
        row.findViewById(R.id.umb_message).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("5553003", sms.getData().getSchemeSpecificPart());
        row.findViewById(R.id.secondary_action_icon).performClick();
        waitFor(100);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("5553003", detail.getStringExtra("com.android.contacts.extra.PHONE_NUMBERS"));

        // The same button toggles: the first round adds 5553003 (count 1) and the second removes
        // it (count 0).
        for (int expected = 1; expected >= 0; expected--) {
            adapter.onDragEnded(row);
            waitFor(300);
            row.findViewById(R.id.umb_no_distrub).performClick();
            waitFor(300);
            assertEquals(expected, count(BlacklistManager.BLACKLIST_URI, "bl_phone_number = ?", "5553003"));
        }

        row.findViewById(R.id.umb_delete).performClick();
        waitFor(1000);
        // Deleting the row removes the call from both logs and from the list.
        assertEquals(0, count(CallLogUris.CONTENT_URI, null));
        assertEquals(0, count(Calls.CONTENT_URI, null));
        assertEquals(0, adapter.getCount());
    }
}
