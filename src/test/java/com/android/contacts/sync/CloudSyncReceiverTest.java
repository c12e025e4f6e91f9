package com.android.contacts.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.ContactsApplication;

import host.HostProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsApplication.class)
public class CloudSyncReceiverTest {

    /**
     * Inserting a raw contact fires the change. The method returns the first service started, or
     * null if none, and discards the rest so the next call sees only its own starts.
     */
    private Intent changeAndGetSyncStart(Application app) {
        app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The empty body is intended: the loop only drains the queue.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        return started;
    }

    @Test
    public void syncStatusPausesAndResumesTheMirror() {
        HostProviders.registerAll();
        Application app = RuntimeEnvironment.getApplication();
        // The first change primes the mirror and clears any starts queued during setup.
        changeAndGetSyncStart(app);

        // sync_status 0 pauses mirroring, so a later change starts no service.
        app.sendBroadcast(new Intent("com.draberen.cloudsync.user_data_sync_status").putExtra("sync_status", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(changeAndGetSyncStart(app));

        // sync_status 1 resumes it, and a change again starts the contacts_changed sync.
        app.sendBroadcast(new Intent("com.draberen.cloudsync.user_data_sync_status").putExtra("sync_status", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.intent.contacts_changed", changeAndGetSyncStart(app).getAction());
    }
}
