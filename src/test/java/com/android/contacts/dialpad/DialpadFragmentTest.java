package com.android.contacts.dialpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.android.contacts.activities.DialtactsActivity;
import com.draberen.contacts.R;

import host.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialpadFragmentTest {
    private ActivityController<DialtactsActivity> controller;
    private DialtactsActivity activity;
    private DialpadFragment fragment;

    @Before
    public void setUp() {
        HostProviders.registerAll();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(DialtactsActivity.class, intent).setup();
        activity = controller.get();
        fragment = (DialpadFragment) activity.getFragmentManager().findFragmentByTag("tab" + DialtactsActivity.TAB_INDEX_DIALPAD);
        waitFor(600);
    }

    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), DialtactsActivity.class));
    }

    /** Runs the main looper for the time given, letting worker threads post back meanwhile. */
    private void waitFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(10);
        }
    }

    private void press(int... keys) {
        for (int key : keys) {
            View view = activity.findViewById(key);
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
        assertEquals(DialtactsActivity.class.getName(), intent.getStringExtra("com.android.phone.CALL_ORIGIN"));

        fragment.mDigits.getText().clear();
        call();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("5512", digits());
    }

    @Test
    public void prohibitedNumberGetsTheDialogInsteadOfACall() throws Exception {
        open();
        Field regexp = DialpadFragment.class.getDeclaredField("mProhibitedPhoneNumberRegexp");
        regexp.setAccessible(true);
        regexp.set(fragment, "1900\\d*");
        press(R.id.one_classic, R.id.nine_classic, R.id.zero_classic, R.id.zero_classic, R.id.seven_classic);
        call();
        waitFor(100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("phone_prohibited_dialog"));
        assertEquals("", digits());
    }

    @Test
    public void dialIntentWithTelUriFillsTheDigits() {
        open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550123")));
        assertEquals("5550123", digits().replaceAll("[^0-9]", ""));
    }

    @Test
    public void unsentDigitsSurvivePauseAndAreDroppedAfterTenMinutes() {
        open();
        press(R.id.seven_classic, R.id.eight_classic, R.id.nine_classic);
        controller.pause();
        fragment.mDigits.getText().clear();
        controller.resume();
        waitFor(600);
        assertEquals("789", digits());

        controller.pause();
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
        press(R.id.one_classic);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_2s_pause));
        press(R.id.two_classic);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_wait));
        assertEquals("1,2;", digits());
    }

    @Test
    public void digitsWithoutMatchOfferAddToContactsAndSendMessage() {
        open();
        press(R.id.nine_classic, R.id.nine_classic, R.id.nine_classic);
        waitFor(1500);
        ListAdapter adapter = fragment.mList.getAdapter();
        assertTrue(adapter instanceof SearchResultAdapter);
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
}
