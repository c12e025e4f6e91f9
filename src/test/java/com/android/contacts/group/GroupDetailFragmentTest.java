package com.android.contacts.group;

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
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.android.contacts.AccountFilter;
import com.android.contacts.ContactSaveService;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.GroupUris;
import com.draberen.contacts.R;

import host.HostProviders;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric tests of the group detail page: sending to members, adding and removing members, and
 * the letter bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailFragmentTest {
    private static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";

    private Activity activity;
    private ContentResolver resolver;
    private GroupDetailFragment fragment;
    private long groupId;
    /**
     * Set by open(). settle() plays its in-animation.
     */
    private ViewFlipper flipper;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resolver = activity.getContentResolver();
        ContentValues group = new ContentValues();
        group.put("account_name", "local");
        group.put("account_type", "local");
        group.put("title", "Family");
        // Every test starts with one group, "Family". groupId is its id.
        groupId = ContentUris.parseId(resolver.insert(ContactsContract.Groups.CONTENT_URI, group));
    }

    /**
     * member decides whether a membership row for groupId is added. The raw id is returned, and
     * the add test hands it back as the picked id.
     */
    private long addContact(String name, String number, String email, boolean member) {
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        long rawId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        addData(rawId, "vnd.android.cursor.item/name", name);
        addData(rawId, "vnd.android.cursor.item/phone_v2", number);
        if (email != null) {
            addData(rawId, "vnd.android.cursor.item/email_v2", email);
        }
        if (member) {
            addData(rawId, MEMBERSHIP, String.valueOf(groupId));
        }
        return rawId;
    }

    private void addData(long rawId, String mimetype, String value) {
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", mimetype);
        data.put("data1", value);
        data.put("data2", 2);
        resolver.insert(DataUris.CONTENT_URI, data);
    }

    /**
     * Reads membership rows for groupId straight from the provider, independent of what the list
     * shows.
     */
    private int memberCount() {
        Cursor c = resolver.query(DataUris.CONTENT_URI, new String[] {"raw_contact_id"},
                "mimetype=? AND data1=?", new String[] {MEMBERSHIP, String.valueOf(groupId)}, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private ListView list() {
        return (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    /** Lets the loaders, load tasks and the page flip finish, then lays the list out. */
    private void settle() throws InterruptedException {
        // A fixed wait with no early exit: 60 rounds of 20 ms sleep, each followed by a
        // main-looper idle.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric's flipper does not play the page flip: play it as the device draws it
        Animation flip = flipper.getInAnimation();
        // There is nothing to play when no in-animation is set, or when it has already ended.
        if (flip != null && !flip.hasEnded()) {
            flip.initialize(480, 800, 480, 800);
            // The first call starts the clock at time 0. A time past the duration then ends the
            // animation, so its end listeners run.
            flip.getTransformation(0, new Transformation());
            flip.getTransformation(flip.getDuration() + 1, new Transformation());
        }
        // The list is only 400 high, so 30 members overflow it and the quick-bar test can see a
        // scroll.
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 400);
    }

    /** Hosts the detail page in a flipper as the groups view does, and opens the group. */
    private void open() throws InterruptedException {
        // Child 0 is a placeholder. Child 1 carries the groupdetailview id, so the fragment can be
        // added into it.
        flipper = new ViewFlipper(activity);
        flipper.addView(new View(activity));
        FrameLayout detail = new FrameLayout(activity);
        detail.setId(R.id.groupdetailview);
        flipper.addView(detail);
        activity.setContentView(flipper);
        fragment = new GroupDetailFragment();
        fragment.setViewFlipper(flipper);
        fragment.setColumnProvider(new AccountFilter() {
            public int getDisplayOrder() {
                return 1;
            }

            public int getSortOrder() {
                return 1;
            }

            public int getFilterType() {
                return 0;
            }

            public int getNameOrder() {
                return 1;
            }

            public int getPhoneOrder() {
                return 1;
            }

            public int getListTopOffset() {
                return 0;
            }

            public int getSearchTopOffset() {
                return 0;
            }
        });
        activity.getFragmentManager().beginTransaction().add(R.id.groupdetailview, fragment).commitNow();
        // loadGroup is called only after commitNow has created the view. settle() then waits for
        // the load.
        fragment.loadGroup(ContentUris.withAppendedId(GroupUris.CONTENT_URI, groupId));
        settle();
    }

    private void runSaveService() {
        Intent request;
        while ((request = shadowOf(activity).getNextStartedService()) != null) {
            // Every started service is run as a save request, with no check on its component.
            Robolectric.buildIntentService(ContactSaveService.class, request).create().handleIntent();
        }
    }

    @Test
    public void sendsAMessageAndAnEmailToTheMembers() throws Exception {
        addContact("Ann", "5550001", "ann@example.com", true);
        addContact("Bob", "5550002", null, true);
        addContact("Cid", "5550003", null, false);
        open();
        // Cid is not a member, so only Ann and Bob are listed.
        assertEquals(2, list().getAdapter().getCount());

        fragment.getView().findViewById(R.id.btn_sendmessage).performClick();
        fragment.getView().findViewById(R.id.btn_send).performClick();
        Intent sms = null;
        // The send intent arrives after a background step. This polls up to 50 × 20 ms for it.
        for (int i = 0; i < 50 && sms == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            sms = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String to = sms.getData().getSchemeSpecificPart();
        // The recipients must hold both members' numbers and no number of the non-member. Their
        // order is not checked.
        assertTrue(to.contains("5550001") && to.contains("5550002") && !to.contains("5550003"));

        settle();
        fragment.getView().findViewById(R.id.btn_sendemail).performClick();
        fragment.getView().findViewById(R.id.btn_send).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Bob has no email, so Ann's address is the first and only one checked.
        assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void addsPickedMembersAndRemovesSelectedOnes() throws Exception {
        addContact("Ann", "5550001", null, true);
        long bob = addContact("Bob", "5550002", null, false);
        open();

        fragment.getView().findViewById(R.id.btn_edit).performClick();
        settle();
        fragment.getView().findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.contacts.action.GET_MULTIPLE_PHONES", pick.intent.getAction());
        ArrayList<Long> picked = new ArrayList<Long>();
        picked.add(bob);
        // The pick result is delivered by hand with request code 1000 and Bob's raw contact id
        // under PHONE_IDS.
        fragment.onActivityResult(1000, Activity.RESULT_OK,
                new Intent().putExtra("com.android.contacts.extra.PHONE_IDS", picked));
        runSaveService();
        assertEquals(2, memberCount());

        // The group is reloaded so the list shows both members before one is removed.
        fragment.loadGroup(ContentUris.withAppendedId(GroupUris.CONTENT_URI, groupId));
        settle();
        assertEquals(2, list().getAdapter().getCount());
        fragment.getView().findViewById(R.id.btn_edit).performClick();
        settle();
        list().performItemClick(list().getChildAt(0), 0, list().getAdapter().getItemId(0));
        fragment.getView().findViewById(R.id.btn_remove).performClick();
        settle();
        runSaveService();
        assertEquals(1, memberCount());
    }

    @Test
    public void quickBarJumpsToTheFirstMemberOfTheLetter() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Five names starting "Al" come first, then 25 starting "Mo". i % 26 wraps the suffix
            // for i = 26..29. The first "Mo" name sits at position 5.
            addContact((i < 5 ? "Al" : "Mo") + (char) ('a' + i % 26), "55500" + i, null, true);
        }
        open();
        View bar = fragment.getView().findViewById(R.id.quickbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, list().getFirstVisiblePosition());

        // the bar lists A..Z and #: a tap picks the entry at its share of the bar height
        float y = bar.getHeight() * 12.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        settle();
        // out of touch mode the list selects the first M member (the sixth) and scrolls to it
        assertEquals(5, list().getSelectedItemPosition());
        assertTrue(list().getFirstVisiblePosition() > 0);
    }
}
