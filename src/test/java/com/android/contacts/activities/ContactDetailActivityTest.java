package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.detail.ContactDetailFragment;
import com.android.contacts.sync.ContactsSyncService;

import com.android.providers.contacts.calllog.CallLogUris;
import com.draberen.contacts.R;

import host.HostProviders;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    /**
     * Inserts straight into the app's own call log, not the phone's, and returns the new row's id.
     * date is in milliseconds.
     */
    private long addCall(String number, int type, long duration, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        values.put(Calls.DURATION, duration);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(CallLogUris.CONTENT_URI, values));
    }

    /**
     * The fixed screen qualifiers give the layout a definite size, so the heights checked below
     * come from a real measure.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void strangerNumberShowsItsCallsAndOffersCallSmsAndNewContact() throws Exception {
        HostProviders.registerAll();
        // The missed call is the newer one (2000000 against 1000000), and the assertions below
        // expect it in the first row.
        long missed = addCall("5552002", Calls.MISSED_TYPE, 0, 2000000L);
        // 125 seconds, shown below as 2 minutes 5 seconds.
        long incoming = addCall("5552002", Calls.INCOMING_TYPE, 125, 1000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        // A number with its call ids and no contact uri: the screen for a number not saved as a
        // contact.
        intent.putExtra(ContactDetailActivity.EXTRA_PHONE_NUMBERS, "5552002");
        intent.putExtra(ContactDetailActivity.EXTRA_CALL_LOG_IDS, new long[]{missed, incoming});
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();

        // With no saved contact, the number takes the name's place.
        assertEquals("5552002", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ViewGroup history = (ViewGroup) activity.findViewById(R.id.detail_call_log_view);
        // One row per call id passed in.
        assertEquals(2, history.getChildCount());
        // Each call row takes its content's height: the second call and the bottom buttons show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.getChildAt(1).getHeight() > 0 && activity.findViewById(R.id.buttom_btn_bar).getHeight() > 0);
        TextView type = (TextView) history.getChildAt(0).findViewById(R.id.call_type_text);
        TextView duration = (TextView) history.getChildAt(1).findViewById(R.id.duration);
        assertEquals(activity.getString(R.string.type_missed), type.getText().toString());
        assertEquals(activity.getString(R.string.callDetailsDurationFormatMinutes, 2L, 5L), duration.getText().toString());

        Thread.sleep(600); // taps within 500 ms of real time are dropped (ContactUtils.scheduleOnce)
        // The call action dials the shown number directly.
        activity.findViewById(R.id.thirdly_action_view_container).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("5552002", call.getData().getSchemeSpecificPart());

        Thread.sleep(600); // taps within 500 ms of real time are dropped (ContactUtils.scheduleOnce)
        activity.findViewById(R.id.secondary_action_view_container).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        Thread.sleep(600); // taps within 500 ms of real time are dropped (ContactUtils.scheduleOnce)
        activity.findViewById(R.id.btn_add_new_contact).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // Only digits are compared, since the number may arrive formatted.
        assertEquals("5552002", insert.getStringExtra("phone").replaceAll("[^0-9]", ""));
    }

    @Test
    public void voicemailFromThePhonesLogPlaysPausesAndChangesSpeed() throws Exception {
        HostProviders.registerAll();
        Uri voicemail = Uri.parse("content://com.android.voicemail/voicemail/7");
        // Registers 20 s of media for the voicemail uri, which becomes the seek bar's maximum
        // below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), voicemail),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, "5553003");
        values.put(Calls.TYPE, Calls.VOICEMAIL_TYPE);
        values.put(Calls.VOICEMAIL_URI, voicemail.toString());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Goes into the phone's call log. The sync below copies it into the app's log, which is
        // where the id passed to the screen comes from.
        resolver.insert(Calls.CONTENT_URI, values);
        Robolectric.buildIntentService(ContactsSyncService.class, new Intent("android.intent.calls_changed")).create().handleIntent();
        // The voicemail is the only row in the app's log, so the first row is it.
        Cursor c = resolver.query(CallLogUris.CONTENT_URI, new String[]{"_id"}, null, null, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.EXTRA_PHONE_NUMBERS, "5553003");
        intent.putExtra(ContactDetailActivity.EXTRA_CALL_LOG_IDS, new long[]{id});
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();

        View player = activity.findViewById(R.id.header_voicemail_container);
        assertEquals(View.VISIBLE, player.getVisibility());
        ImageButton toggle = (ImageButton) player.findViewById(R.id.playback_start_stop);
        toggle.performClick();
        // While playing, the toggle shows the pause icon.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        SeekBar seek = (SeekBar) player.findViewById(R.id.playback_seek);
        assertEquals(20000, seek.getMax());
        // A drag to 12 s moves the playback there: the player's next ticks show 12 s on.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 12000, true);
        Thread.sleep(200); // the ticks come from the player's own thread
        shadowOf(Looper.getMainLooper()).idle();
        // At least 12 s, since playback keeps moving on after the seek.
        assertTrue(seek.getProgress() >= 12000);
        player.findViewById(R.id.playback_speed_up).performClick();
        // One step up from normal speed reads 1.25x.
        assertEquals("1.25x", ((TextView) player.findViewById(R.id.playback_speed_text)).getText().toString());
        toggle.performClick();
        // A second tap pauses, and the play icon returns.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    private void addData(ContentResolver resolver, long rawId, String mimeType, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, mimeType);
        values.put(column, value);
        resolver.insert(Data.CONTENT_URI, values);
    }

    @Test
    public void savedContactShowsDataCallsSmsCopiesStarsAndListsItsCalls() throws Exception {
        HostProviders.registerAll();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A phone contact made and deleted first: the phone's ids run one ahead of the app's.
        resolver.delete(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()), null, null);
        // This is the phone's raw contact id. The app's contact id is a different number and is
        // looked up by android_raw_contact_id below.
        long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        addData(resolver, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Alice");
        addData(resolver, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "5551001");
        addData(resolver, rawId, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "alice@example.com");
        Intent sync = new Intent("android.intent.contacts_changed");
        Robolectric.buildIntentService(ContactsSyncService.class, sync).create().handleIntent();
        addCall("5551001", Calls.OUTGOING_TYPE, 30, 1000000L);
        // A call from another number. It must not show on this contact's call tab, which expects
        // one row.
        addCall("5559999", Calls.INCOMING_TYPE, 30, 2000000L);
        Cursor c = resolver.query(ContactUris.CONTENT_URI, new String[]{RawContacts.CONTACT_ID}, "android_raw_contact_id=" + rawId, null, null);
        c.moveToFirst();
        Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, c.getLong(0)),
                RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        c.close();
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.name);
        // The contact loads off the main thread. This polls for up to 250 × 20 ms = 5 s, idling
        // the main looper so the result is delivered.
        for (int i = 0; i < 250 && !"Alice".equals(name.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Alice", name.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.detail_list);
        // One row for the number and one for the email; the name is not a list row.
        assertEquals(2, list.getChildCount());
        View number = list.getChildAt(0);
        View email = list.getChildAt(1);
        // The two rows may come in either order, so swap until number holds the phone row.
        if (!"5551001".equals(((TextView) number.findViewById(R.id.data)).getText().toString())) {
            number = email;
            email = list.getChildAt(0);
        }
        assertEquals("5551001", ((TextView) number.findViewById(R.id.data)).getText().toString());
        assertEquals("alice@example.com", ((TextView) email.findViewById(R.id.data)).getText().toString());

        number.findViewById(R.id.primary_action_view).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("5551001", call.getData().getSchemeSpecificPart());
        // Waits out the 500 ms tap window so the next tap is not dropped.
        Thread.sleep(600);
        number.findViewById(R.id.secondary_action_button).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("5551001", sms.getData().getSchemeSpecificPart());
        Thread.sleep(600);
        number.findViewById(R.id.primary_action_view).performLongClick();
        AlertDialog copy = (AlertDialog) ShadowDialog.getLatestDialog();
        // The copy dialog lists values; the item equal to the number is chosen.
        shadowOf(copy).clickOnItem(Arrays.asList(shadowOf(copy).getItems()).indexOf("5551001"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5551001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Cleared so the next started service is the one the star tap sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        number.findViewById(R.id.star_container).performClick();
        Intent star = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ContactDetailFragment detail = (ContactDetailFragment) activity.getFragmentManager().findFragmentById(R.id.detail_container);
        // The reload after the save replaces this object. The loop below waits for that, for up to
        // 5 s.
        Object loaded = detail.getContactData();
        // Robolectric only records started services, so the save is run here by hand.
        Robolectric.buildIntentService(ContactSaveService.class, star).create().handleIntent();
        for (int i = 0; i < 250 && detail.getContactData() == loaded; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The contact as reloaded after the save shows the number starred (its data15).
        View reloaded = list.getAdapter().getView(list.indexOfChild(number), null, list);
        assertTrue(((CheckBox) reloaded.findViewById(R.id.starCheckbox)).isChecked());
        // In the app's phone table, data15 holds 1 for a starred number.
        c = resolver.query(PhoneUris.CONTENT_URI, new String[]{"data15"}, "data1=?", new String[]{"5551001"}, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();

        activity.findViewById(R.id.tab_calls).performClick();
        ViewGroup calls = (ViewGroup) activity.findViewById(R.id.detail_call_log_view);
        assertEquals(View.VISIBLE, calls.getVisibility());
        // Only the call from 5551001. The call from 5559999 is left out.
        assertEquals(1, calls.getChildCount());
    }

    @Test
    public void recreatedDetailKeepsOneFragmentShowingItsContactOrNumber() throws Exception {
        HostProviders.registerAll();
        long call = addCall("5552002", Calls.INCOMING_TYPE, 30, 1000000L);
        Intent stranger = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        stranger.putExtra(ContactDetailActivity.EXTRA_PHONE_NUMBERS, "5552002");
        stranger.putExtra(ContactDetailActivity.EXTRA_CALL_LOG_IDS, new long[]{call});
        // The user turns the phone on a number's screen, then on a saved contact's.
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, stranger).setup().recreate().get();
        // The number's screen still shows the number after the activity is recreated.
        assertEquals("5552002", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        addData(resolver, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Alice");
        Robolectric.buildIntentService(ContactsSyncService.class, new Intent("android.intent.contacts_changed")).create().handleIntent();
        Cursor c = resolver.query(ContactUris.CONTENT_URI, new String[]{RawContacts.CONTACT_ID}, "android_raw_contact_id=" + rawId, null, null);
        c.moveToFirst();
        Intent saved = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, c.getLong(0)),
                RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        c.close();
        activity = Robolectric.buildActivity(ContactDetailActivity.class, saved).setup().recreate().get();
        // Exactly one child after recreation: the restored fragment is not doubled by a newly
        // added one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.detail_container)).getChildCount());
    }
}
