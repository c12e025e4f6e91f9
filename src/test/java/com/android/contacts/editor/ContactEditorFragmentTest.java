package com.android.contacts.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsApplication;
import com.android.contacts.activities.ContactEditorAccountsChangedActivity;
import com.android.contacts.activities.ContactEditorActivity;
import com.android.contacts.activities.RingtoneSettingsActivity;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.datepicker.SmartisanLunarDatePicker;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.FallbackAccountType;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.ValuesDelta;
import com.android.contacts.sync.ContactsSyncService;
import com.android.contacts.util.AccountListAdapter;
import com.draberen.contacts.R;

import host.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import mitara.widget.IdRes;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsApplication.class)
public class ContactEditorFragmentTest {
    private Application app;
    private ActivityController<ContactEditorActivity> controller;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        // A photo file that is not there decodes to nothing, as on a phone.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        app = RuntimeEnvironment.getApplication();
        // A phone contact made and deleted first: the phone's ids run one ahead of the app's.
        app.getContentResolver().delete(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()), null, null);
    }

    private ContactEditorActivity startInsert() {
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
        intent.putExtra("com.android.contacts.extra.ACCOUNT",
                new Account("default", "contacts.smartisan.default"));
        return start(intent);
    }

    private ContactEditorActivity start(Intent intent) {
        controller = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private ContactEditorActivity startEdit(String contactId) throws InterruptedException {
        ContactEditorActivity activity = start(new Intent(Intent.ACTION_EDIT,
                Uri.withAppendedPath(ContactUriBuilder.CONTENT_URI, contactId)));
        for (int i = 0; i < 50 && ((ViewGroup) activity.findViewById(R.id.editors)).getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private void sync() {
        Robolectric.buildIntentService(ContactsSyncService.class).create().get().syncRawContacts();
    }

    /** The field editors of the editor's section titled with the kind's label. */
    private static ViewGroup kindEditors(Activity activity, int labelRes) {
        ViewGroup sections = (ViewGroup) editor(activity).findViewById(R.id.sect_fields);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (activity.getString(labelRes).contentEquals(
                    ((android.widget.TextView) sections.getChildAt(i).findViewById(R.id.kind_title)).getText())) {
                return (ViewGroup) sections.getChildAt(i).findViewById(R.id.kind_editors);
            }
        }
        return null;
    }

    private static RawContactEditorView editor(Activity activity) {
        return (RawContactEditorView) ((ViewGroup) activity.findViewById(R.id.editors)).getChildAt(0);
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Runs the save the editor asked for; false when it asked for none. */
    private boolean runSave() {
        Intent save = shadowOf(app).getNextStartedService();
        while (save != null && (save.getComponent() == null
                || !ContactSaveService.class.getName().equals(save.getComponent().getClassName()))) {
            save = shadowOf(app).getNextStartedService();
        }
        if (save == null) {
            return false;
        }
        Robolectric.buildIntentService(ContactSaveService.class, save).create().handleIntent();
        return true;
    }

    private List<String> rows(Uri uri, String column) {
        return rows(uri, column, null);
    }

    private List<String> rows(Uri uri, String column, String selection) {
        List<String> rows = new ArrayList<String>();
        Cursor c = app.getContentResolver().query(uri, new String[] {column}, selection, null, column);
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        return rows;
    }

    private static EditText field(View editor) {
        return (EditText) ((ViewGroup) editor).getChildAt(0);
    }

    @Test
    public void newContactWithNameAndTwoNumbersIsSaved() {
        ContactEditorActivity activity = startInsert();
        field(editor(activity).getNameEditor()).setText("Dora");
        ViewGroup numbers = kindEditors(activity, R.string.data_kind_phone);
        field(numbers.getChildAt(0)).setText("10086");
        ((View) numbers.getParent()).findViewById(R.id.kind_add).performClick();
        field(numbers.getChildAt(1)).setText("10010");

        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());

        assertEquals(List.of("Dora"), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));
        assertEquals(List.of("10010", "10086"), rows(Phone.CONTENT_URI, Phone.NUMBER));
        // The empty email, note and organization rows the editor showed are not saved.
        assertEquals(List.of(), rows(Email.CONTENT_URI, Email.ADDRESS));
    }

    @Test
    public void savingEmptyFieldsSavesNothing() {
        ContactEditorActivity activity = startInsert();
        activity.findViewById(R.id.btn_save).performClick();

        assertEquals(false, runSave());
        assertEquals(List.of(), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void severalAccountsAskForOneAndSwitchingMovesTheFields() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", AccountTypeManager.ACCOUNT_TYPE));
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
        intent.putExtra(Insert.PHONE, "10086");
        ContactEditorActivity activity = start(intent);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactEditorAccountsChangedActivity.class.getName(), picker.intent.getComponent().getClassName());
        AccountWithDataSet mine = new AccountWithDataSet("me@example.com", AccountTypeManager.ACCOUNT_TYPE, null);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.android.contacts.extra.ACCOUNT", mine));
        ContactEditorFragment fragment = (ContactEditorFragment) activity.getFragmentManager().findFragmentByTag("editor");
        assertEquals("me@example.com", fragment.getRawContacts().get(0).getValues().getAsString(RawContacts.ACCOUNT_NAME));
        field(editor(activity).getNameEditor()).setText("Fay");

        // The account line offers the other account; choosing it moves the typed fields.
        View account = editor(activity).findViewById(R.id.account);
        assertEquals(View.VISIBLE, account.getVisibility());
        account.performClick();
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mine, ((AccountListAdapter) choice.getListView().getAdapter()).getAccount(0));
        shadowOf(choice).clickOnItem(1);
        assertEquals("Fay", field(editor(activity).getNameEditor()).getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());

        assertEquals(List.of("default"), rows(RawContacts.CONTENT_URI, RawContacts.ACCOUNT_NAME));
        assertEquals(List.of("Fay"), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));
        assertEquals(List.of("10086"), rows(Phone.CONTENT_URI, Phone.NUMBER));
    }

    @Test
    public void pickedPhotoIsShownAndSaved() throws Exception {
        ContactEditorActivity activity = startInsert();
        RawContactEditorView editor = editor(activity);
        field(editor.getNameEditor()).setText("Gil");
        editor.getPhotoEditor().findViewById(R.id.frame).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(editor.getPhotoEditor().isPhotoSet());

        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());
        Cursor c = app.getContentResolver().query(Data.CONTENT_URI, new String[] {Photo.PHOTO},
                Data.MIMETYPE + "=?", new String[] {Photo.CONTENT_ITEM_TYPE}, null);
        assertTrue(c.moveToFirst());
        assertNotNull(c.getBlob(0));
        c.close();
    }

    @Test
    public void simEditorShowsThePhotoReadOnly() throws Exception {
        ContactEditorActivity activity = startInsert();
        SimRawContactEditorView withPhoto = simEditor(activity, png());
        assertTrue(withPhoto.getPhotoEditor().isPhotoSet());
        SimRawContactEditorView withoutPhoto = simEditor(activity, null);
        assertFalse(withoutPhoto.getPhotoEditor().isPhotoSet());
        assertFalse(withoutPhoto.getPhotoEditor().findViewById(R.id.frame).isEnabled());
    }

    private SimRawContactEditorView simEditor(Activity activity, byte[] photo) {
        ContentValues raw = new ContentValues();
        raw.put(RawContacts._ID, 5L);
        raw.put(RawContacts.ACCOUNT_NAME, "default");
        raw.put(RawContacts.ACCOUNT_TYPE, FallbackAccountType.LOCAL_TYPE);
        RawContactDelta state = new RawContactDelta(ValuesDelta.fromBefore(raw));
        ContentValues row = new ContentValues();
        row.put(Data._ID, 9L);
        row.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        row.put(Photo.PHOTO, photo);
        state.addEntry(ValuesDelta.fromBefore(row));
        SimRawContactEditorView editor = (SimRawContactEditorView) LayoutInflater.from(activity)
                .inflate(R.layout.sim_raw_contact_editor_view, null);
        editor.setState(state, AccountTypeManager.getInstance(app).getAccountType(FallbackAccountType.LOCAL_TYPE, null),
                new ViewIdGenerator(), false);
        return editor;
    }

    @Test
    public void pickedRingtoneIsSavedWithTheContact() {
        ContactEditorActivity activity = startInsert();
        field(editor(activity).getNameEditor()).setText("Hal");
        editor(activity).getRingtoneTextView().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneSettingsActivity.class.getName(), pick.intent.getComponent().getClassName());
        // a sound that is gone shows the default label
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/internal/audio/media/13")));
        assertEquals(app.getString(R.string.default_ringtone), editor(activity).getRingtoneTextView().getText().toString());
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tone));

        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());
        sync();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(runSave());

        assertEquals(List.of(tone.toString()), rows(Contacts.CONTENT_URI, Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void favouriteDialogMakesTheChosenNumberAFavourite() throws Exception {
        // A saved contact whose primary number is a favourite: its rows load unchanged.
        long rawId = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
        for (String number : new String[] {"10086", "10010"}) {
            ContentValues row = new ContentValues();
            row.put(Data.RAW_CONTACT_ID, rawId);
            row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            row.put(Phone.NUMBER, number);
            row.put(Data.IS_PRIMARY, "10086".equals(number) ? 1 : 0);
            row.put(Data.DATA15, "10086".equals(number) ? 1 : 0);
            app.getContentResolver().insert(Data.CONTENT_URI, row);
        }
        sync();
        ContactEditorActivity activity = startEdit(rows(ContactUriBuilder.CONTENT_URI, Contacts._ID).get(0));

        activity.findViewById(R.id.btn_save).performClick();
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(IdRes.content_list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(runSave());

        // The app's provider keeps the flag as text (the phone's copy holds it as a blob).
        assertEquals(List.of("10010", "10086"), rows(PhoneUris.CONTENT_URI, Phone.NUMBER, Data.DATA15 + "=1"));
    }

    @Test
    public void typingAnExistingNameOffersItAndJoiningMergesThem() throws Exception {
        for (String name : new String[] {"Ann", "Bob"}) {
            field(editor(startInsert()).getNameEditor()).setText(name);
            // the same number, written two ways
            field(kindEditors(controller.get(), R.string.data_kind_phone).getChildAt(0))
                    .setText("Ann".equals(name) ? "138-0013-8000" : "13800138000");
            controller.get().findViewById(R.id.btn_save).performClick();
            assertTrue(runSave());
        }
        sync();
        ContactEditorActivity activity = startEdit(
                rows(ContactUriBuilder.CONTENT_URI, Contacts._ID, Contacts.DISPLAY_NAME + "='Bob'").get(0));
        ContactEditorFragment fragment = (ContactEditorFragment) activity.getFragmentManager().findFragmentByTag("editor");
        field(editor(activity).getNameEditor()).setText("Ann");
        for (int i = 0; i < 50 && fragment.popupWindow == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        android.widget.ListView suggestions = fragment.popupWindow.getListView();
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(runSave());

        assertEquals(1, rows(Contacts.CONTENT_URI, Contacts._ID).size());
        assertEquals(2, rows(RawContacts.CONTENT_URI, RawContacts._ID).size());
        sync();
        List<String> contacts = rows(ContactUriBuilder.CONTENT_URI, Contacts._ID);
        assertEquals(1, contacts.size());
        assertEquals(List.of(contacts.get(0), contacts.get(0)), rows(ContactUris.CONTENT_URI, RawContacts.CONTACT_ID));
        // the joined contact's editor shows the number once
        assertEquals(1, kindEditors(startEdit(contacts.get(0)), R.string.data_kind_phone).getChildCount());
    }

    @Test
    public void eventFieldsOpenTheDatePicker() {
        ArrayList<ContentValues> events = new ArrayList<ContentValues>();
        String[] starts = {null, null, null, "--04-15", "1990-05-24"};
        for (int type : new int[] {Event.TYPE_BIRTHDAY, Event.TYPE_ANNIVERSARY, 4}) {
            ContentValues event = new ContentValues();
            event.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
            event.put(Event.TYPE, type);
            event.put(Event.START_DATE, starts[type]);
            events.add(event);
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
        intent.putExtra("com.android.contacts.extra.ACCOUNT", new Account("default", FallbackAccountType.LOCAL_TYPE));
        intent.putExtra(Insert.NAME, "Jon");
        intent.putParcelableArrayListExtra(Insert.DATA, events);
        ContactEditorActivity activity = start(intent);
        ViewGroup dates = kindEditors(activity, R.string.data_kind_event);
        for (int i = 0; i < 3; i++) {
            field(dates.getChildAt(i)).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        }
        // The lunar birthday's picker showed lunar 1990, fifth month, first day.
        SmartisanLunarDatePicker lunar = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        assertEquals(List.of(1990, 5, 1), List.of(lunar.getYear(), lunar.getMonth(), lunar.getDayOfMonth()));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        assertEquals("--04-15", field(dates.getChildAt(0)).getText().toString());
        assertEquals(today, field(dates.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());
        assertEquals("1990-05-24", field(dates.getChildAt(2)).getText().toString());
        assertEquals(List.of("--04-15", "1990-05-24", today), rows(Data.CONTENT_URI, Event.START_DATE,
                Data.MIMETYPE + "='" + Event.CONTENT_ITEM_TYPE + "'"));
    }

    @Test
    public void savedLunarBirthdayOpensOnLunarWheels() throws Exception {
        long rawId = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues event = new ContentValues();
        event.put(Data.RAW_CONTACT_ID, rawId);
        event.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        event.put(Event.TYPE, 4);
        event.put(Event.START_DATE, "1990-05-24");
        app.getContentResolver().insert(Data.CONTENT_URI, event);
        sync();
        ContactEditorActivity activity = startEdit(rows(ContactUriBuilder.CONTENT_URI, Contacts._ID).get(0));

        field(kindEditors(activity, R.string.data_kind_event).getChildAt(0)).performClick();
        SmartisanLunarDatePicker lunar = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        assertEquals(List.of(1990, 5, 1), List.of(lunar.getYear(), lunar.getMonth(), lunar.getDayOfMonth()));
    }

    @Test
    public void editedNumberIsSavedAndAClearedOneRemoved() throws Exception {
        Intent insert = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
        insert.putExtra("com.android.contacts.extra.ACCOUNT", new Account("default", FallbackAccountType.LOCAL_TYPE));
        insert.putExtra(Insert.NAME, "Kim");
        insert.putExtra(Insert.PHONE, "10086");
        insert.putExtra(Insert.SECONDARY_PHONE, "10010");
        start(insert).findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());
        sync();
        ContactEditorActivity activity = startEdit(rows(ContactUriBuilder.CONTENT_URI, Contacts._ID).get(0));
        assertEquals("Kim", field(editor(activity).getNameEditor()).getText().toString());
        ViewGroup numbers = kindEditors(activity, R.string.data_kind_phone);
        for (int i = 0; i < numbers.getChildCount(); i++) {
            EditText number = field(numbers.getChildAt(i));
            number.setText("10086".equals(number.getText().toString()) ? "10087" : "");
        }
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());

        assertEquals(List.of("10087"), rows(Phone.CONTENT_URI, Phone.NUMBER));
        assertEquals(List.of("Kim"), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));
    }

    @Test
    public void newContactReloadedForEditingAndSavedAgainKeepsOneAddedTime() throws Exception {
        ContactEditorActivity activity = startInsert();
        ContactEditorFragment fragment = (ContactEditorFragment) activity.getFragmentManager().findFragmentByTag("editor");
        field(editor(activity).getNameEditor()).setText("Ann");
        // The new contact is saved and reopened for editing, then renamed and saved again.
        assertTrue(fragment.saveContact(1));
        assertTrue(runSave());
        sync();
        fragment.saveForUri(Uri.withAppendedPath(ContactUriBuilder.CONTENT_URI, rows(ContactUriBuilder.CONTENT_URI, Contacts._ID).get(0)));
        for (int i = 0; i < 50 && fragment.editorStatus != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        field(editor(activity).getNameEditor()).setText("Anna");
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());

        assertEquals(List.of("Anna"), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));
        assertEquals(1, rows(Data.CONTENT_URI, Data.DATA1, Data.MIMETYPE + "='vnd.android.cursor.item/added_time'").size());
    }
}
