package com.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsApplicationTest {

    @Test
    public void changesOfThePhoneContactsAndCallLogStartTheirSync() {
        Application app = RuntimeEnvironment.getApplication();
        // The application Robolectric builds is the same object the app hands out as its instance.
        assertSame(app, ContactsApplication.getInstance());

        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // The observer only sees the change once the main looper runs, so nothing is started
        // before this idle.
        ShadowLooper.idleMainLooper();
        // Each watched uri starts the sync service with its own action: contacts here, calls
        // below.
        assertEquals("android.intent.contacts_changed", shadowOf(app).getNextStartedService().getAction());

        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        assertEquals("android.intent.calls_changed", shadowOf(app).getNextStartedService().getAction());
    }
}
