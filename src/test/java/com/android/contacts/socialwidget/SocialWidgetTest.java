package com.android.contacts.socialwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.TextView;

import com.draberen.contacts.R;

import host.HostProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialWidgetTest {

    private static void row(ContentResolver resolver, long rawId, String mimeType, String key, String value) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        v.put(ContactsContract.Data.MIMETYPE, mimeType);
        v.put(key, value);
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    @Test
    public void configuredWidgetShowsTheContactAndOpensIt() throws Exception {
        HostProviders.registerAll();
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        row(resolver, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Anna Lee");
        row(resolver, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "5550101");
        long contactId;
        try (Cursor c = resolver.query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId),
                new String[] { ContactsContract.RawContacts.CONTACT_ID }, null, null, null)) {
            assertTrue(c.moveToFirst());
            contactId = c.getLong(0);
        }

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(widgets).createWidget(SocialWidgetProvider.class, R.layout.social_widget);
        Activity configure = Robolectric.buildActivity(SocialWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        Intent pick = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(configure).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));

        TextView shown = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = (TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.name_and_snippet);
            if (shown.getVisibility() == View.VISIBLE) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals("Anna Lee\n5550101", shown.getText().toString());

        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.border).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.contacts.action.QUICK_CONTACT", open.getAction());
        assertEquals(String.valueOf(contactId), open.getData().getPathSegments().get(open.getData().getPathSegments().size() - 1));
    }
}
