package com.android.contacts.socialwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.activities.ContactSelectionActivity;
import com.android.contacts.picker.ContactPickerFragment;
import com.android.contacts.sync.ContactsSyncService;
import com.draberen.contacts.R;

import host.HostProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialWidgetTest {

    /**
     * Inserts one data row with a single value column for the given raw contact.
     */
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
        // Empty values, so the raw contact gets the provider's default account.
        long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        row(resolver, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Anna Lee");
        row(resolver, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "5550101");

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The returned id is what the configure activity must receive to bind the chosen contact
        // to this widget.
        int widgetId = shadowOf(widgets).createWidget(SocialWidgetProvider.class, R.layout.social_widget);
        Activity configure = Robolectric.buildActivity(SocialWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // The configure activity's first start for a result must be the contact pick.
        Intent pick = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The app's own picker answers the pick (a data URI, no type) with the contact tapped.
        Robolectric.buildIntentService(ContactsSyncService.class).create().get().syncRawContacts();
        Activity picker = Robolectric.buildActivity(ContactSelectionActivity.class, new Intent(pick)).setup().get();
        ListView contacts = ((ContactPickerFragment) picker.getFragmentManager().findFragmentById(android.R.id.content)).mainList;
        // The picker list loads asynchronously. The loop polls up to 100 times at 20 ms, about 2
        // s, idling the main looper so load results are delivered.
        for (int i = 0; i < 100 && (contacts.getAdapter() == null || contacts.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 0 is the only contact that was inserted.
        contacts.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(configure).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The contact id is the last path segment of the picker's result URI.
        long contactId = ContentUris.parseId(shadowOf(picker).getResultIntent().getData());

        TextView shown = null;
        // The widget view is filled in asynchronously. The loop polls up to 100 times at 50 ms,
        // about 5 s, until the text is visible.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = (TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.name_and_snippet);
            if (shown.getVisibility() == View.VISIBLE) {
                break;
            }
            Thread.sleep(50);
        }
        // Name and phone number are joined by a newline.
        assertEquals("Anna Lee\n5550101", shown.getText().toString());

        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.border).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.contacts.action.QUICK_CONTACT", open.getAction());
        // The quick-contact URI must end with the picked contact's id.
        assertEquals(String.valueOf(contactId), open.getData().getPathSegments().get(open.getData().getPathSegments().size() - 1));
    }
}
