package com.draberen.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import host.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private UpdateServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * get() waits for the check, and idling the main looper then lets its dialog or toast appear
     * before anything is asserted.
     */
    private void check() throws Exception {
        UpdateChecker checker = new UpdateChecker(activity, server.url(), true);
        checker.setMessageFormat(UpdateStrings.check_update_message);
        assertTrue(checker.checkForUpdate());
        checker.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionOffersTheDownloadAndQueuesIt() throws Exception {
        // In these tests, version code 2 counts as newer and 1 as the same version.
        server.setLatest("2.0", 2, "http://dl.vendor.example/contacts-2.0.apk");
        check();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://dl.vendor.example/contacts-2.0.apk",
                shadowOf(shadowOf(dm).getRequest(UpdatePrefs.getInstance(activity).getDownloadId())).getUri().toString());
    }

    @Test
    public void sameVersionSaysThereIsNoUpdate() throws Exception {
        server.setLatest("1.0", 1, "http://dl.vendor.example/contacts-1.0.apk");
        check();
        assertEquals(activity.getString(UpdateStrings.no_updated_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFromAnUntrustedHostIsRefused() throws Exception {
        // A download URL on another host gives no dialog and the same toast as a failed check.
        server.setLatest("2.0", 2, "http://other.example/contacts-2.0.apk");
        check();
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
        assertEquals(activity.getString(UpdateStrings.check_update_fail), ShadowToast.getTextOfLatestToast());
    }
}
