package com.android.contacts.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsApplication;
import com.android.contacts.activities.ContactEditorActivity;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsApplication.class)
public class ContactEditorFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        // A photo file that is not there decodes to nothing, as on a phone.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        app = RuntimeEnvironment.getApplication();
    }

    private ContactEditorActivity startInsert() {
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
        intent.putExtra("com.android.contacts.extra.ACCOUNT",
                new Account("default", "contacts.smartisan.default"));
        ActivityController<ContactEditorActivity> controller =
                Robolectric.buildActivity(ContactEditorActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Runs the save the editor asked for; false when it asked for none. */
    private boolean runSave() {
        Intent save = shadowOf(app).getNextStartedService();
        while (save != null && !ContactSaveService.class.getName().equals(save.getComponent().getClassName())) {
            save = shadowOf(app).getNextStartedService();
        }
        if (save == null) {
            return false;
        }
        Robolectric.buildIntentService(ContactSaveService.class, save).create().handleIntent();
        return true;
    }

    private List<String> rows(Uri uri, String column) {
        List<String> rows = new ArrayList<String>();
        Cursor c = app.getContentResolver().query(uri, new String[] {column}, null, null, column);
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
        RawContactEditorView editor = (RawContactEditorView) ((ViewGroup) activity.findViewById(R.id.editors)).getChildAt(0);
        field(editor.getNameEditor()).setText("Dora");
        KindSectionView phones = null;
        ViewGroup sections = (ViewGroup) editor.findViewById(R.id.sect_fields);
        for (int i = 0; i < sections.getChildCount(); i++) {
            KindSectionView section = (KindSectionView) sections.getChildAt(i);
            if (activity.getString(R.string.data_kind_phone).contentEquals(
                    ((android.widget.TextView) section.findViewById(R.id.kind_title)).getText())) {
                phones = section;
            }
        }
        ViewGroup numbers = (ViewGroup) phones.findViewById(R.id.kind_editors);
        field(numbers.getChildAt(0)).setText("10086");
        phones.findViewById(R.id.kind_add).performClick();
        field(numbers.getChildAt(1)).setText("10010");

        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());

        assertEquals(List.of("Dora"), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));
        assertEquals(List.of("10010", "10086"), rows(Phone.CONTENT_URI, Phone.NUMBER));
    }

    @Test
    public void existingContactOpensWithItsName() throws Exception {
        ContactEditorActivity insert = startInsert();
        RawContactEditorView editor = (RawContactEditorView) ((ViewGroup) insert.findViewById(R.id.editors)).getChildAt(0);
        field(editor.getNameEditor()).setText("Eve");
        insert.findViewById(R.id.btn_save).performClick();
        assertTrue(runSave());
        long contactId = Long.parseLong(rows(Contacts.CONTENT_URI, Contacts._ID).get(0));

        Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && ((ViewGroup) activity.findViewById(R.id.editors)).getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        editor = (RawContactEditorView) ((ViewGroup) activity.findViewById(R.id.editors)).getChildAt(0);
        assertEquals("Eve", field(editor.getNameEditor()).getText().toString());
    }

    @Test
    public void savingEmptyFieldsSavesNothing() {
        ContactEditorActivity activity = startInsert();
        activity.findViewById(R.id.btn_save).performClick();

        assertEquals(false, runSave());
        assertEquals(List.of(), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));
        assertTrue(activity.isFinishing());
    }
}
