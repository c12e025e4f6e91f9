package com.draberen.feedbackhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import host.BugReportService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The file holds three bytes and is not a real PNG. Only the number of images reaching the
     * report is checked.
     */
    private static Uri image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[] { 1, 2, 3 });
        }
        return Uri.fromFile(f);
    }

    /**
     * Every launch carries app_name and package_name, whatever action the intent has.
     */
    private static ActivityController<FeedbackActivity> open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("app_name", "Contacts").putExtra("package_name", "com.draberen.contacts");
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
    }

    @Test
    public void submittedReportReachesTheBugReportServiceAndTheScreenCloses() throws Exception {
        BugReportService service = BugReportService.register(RuntimeEnvironment.getApplication());
        ArrayList<Uri> images = new ArrayList<Uri>();
        images.add(image("one.png"));
        images.add(image("two.png"));
        // The screenshots arrive as a multi-image share, through EXTRA_STREAM.
        FeedbackActivity activity = open(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)).get();
        ((EditText) activity.findViewById(IdRes.et_problem_description)).setText("Calls drop");
        ((EditText) activity.findViewById(IdRes.feedback_user_info_email)).setText("me@example.org");
        activity.findViewById(IdRes.feedback_submit).performClick();
        // The queued main-looper work must run before the report can be seen by the service.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, service.reports.size());
        Intent report = service.reports.get(0);
        assertEquals("Calls drop", report.getStringExtra("description"));
        assertEquals("me@example.org", report.getStringExtra("email"));
        assertEquals(2, report.getStringArrayListExtra("images").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyDescriptionIsRefused() {
        BugReportService service = BugReportService.register(RuntimeEnvironment.getApplication());
        FeedbackActivity activity = open(new Intent()).get();
        EditText description = (EditText) activity.findViewById(IdRes.et_problem_description);
        // Submit starts disabled while the description is empty.
        assertFalse(activity.findViewById(IdRes.feedback_submit).isEnabled());
        description.setText("   ");
        // performClick runs the listener even on a disabled view, so this checks that the activity
        // itself refuses a description that is only whitespace.
        activity.findViewById(IdRes.feedback_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.reports.size());
        assertFalse(activity.isFinishing());
    }
}
