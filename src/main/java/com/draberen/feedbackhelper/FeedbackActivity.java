package com.draberen.feedbackhelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draberen.feedbackhelper.utils.PictureGridAdapter;

import java.util.ArrayList;

/**
 * Feedback: a description, an email and screenshots, handed to the phone's bug-report service.
 * The screen closes when the service reports the upload done.
 */
public class FeedbackActivity extends Activity {
    static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Broadcasts shared with the bug-report service: one submits the report, and the other two
     * report the upload result.
     */
    static final String ACTION_SUBMIT_REPORT = "smartisan.intent.action.BUGREPORT.SUBMIT_REPORT";
    static final String ACTION_UPLOAD_SUCCESS = "smartisan.intent.action.BUGREPORT.REPORT_UPLOAD_SUCCESS";
    static final String ACTION_UPLOAD_FAILED = "smartisan.intent.action.BUGREPORT.REPORT_UPLOAD_FAILED";

    public String description;
    public String email;
    public ArrayList imagePaths = new ArrayList();
    public PictureGridAdapter screenshotAdapter;
    public TitleBar titleBar;
    ProgressDialog uploadProgress;
    FeedbackDraft feedbackDraft;
    private FeedbackFragment fragment;
    private UploadSuccessReceiver uploadReceiver;
    private Intent pendingReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The draft fills description and email before the fragment is added.
        feedbackDraft = new FeedbackDraft(this);
        description = feedbackDraft.getDescription();
        email = feedbackDraft.getEmail();
        screenshotAdapter = new PictureGridAdapter(this);
        setContentView(LayoutRes.feedback_activity);
        titleBar = (TitleBar) findViewById(IdRes.view_title);
        String backText = getIntent().getStringExtra("back_text");
        if (!TextUtils.isEmpty(backText)) {
            titleBar.getBackButton().setText(backText);
        }
        findViewById(IdRes.view_main).setOnTouchListener(new HideKeyboardOnTouchListener(this));
        fragment = new FeedbackFragment();
        // commitNow attaches the fragment at once, so its views exist when onPause reads them.
        getFragmentManager().beginTransaction().add(IdRes.launcher_container, fragment).commitNow();
        uploadProgress = new ProgressDialog(this);
        uploadProgress.setMessage(getString(StringRes.feedback_uploading_report));
        uploadReceiver = new UploadSuccessReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_UPLOAD_SUCCESS);
        filter.addAction(ACTION_UPLOAD_FAILED);
        // Registered for both results, and unregistered in onDestroy to match.
        registerReceiver(uploadReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A screen that is being closed keeps the last saved draft instead of saving again.
        if (!isFinishing()) {
            feedbackDraft.save(fragment.getDescriptionEdit().getText().toString(),
                    fragment.emailEdit.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picked image that comes with data adds a path.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            screenshotAdapter.addImage(FeedbackFragment.getPathFromUri(this, data.getData()));
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Back always closes the screen, and onPause then saves no draft.
     */
    void handleBack() {
        finish();
    }

    void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hands the report on once the keyboard is down, showing the upload progress until the answer. */
    void submitReport(String description, String email, ArrayList<String> images) {
        // The image list is copied, so later changes to the caller's list do not reach the intent.
        // App and package names come from the launching intent.
        pendingReport = new Intent(ACTION_SUBMIT_REPORT)
                .putExtra("description", description)
                .putExtra("email", email)
                .putStringArrayListExtra("images", new ArrayList<String>(images))
                .putExtra("app_name", getIntent().getStringExtra("app_name"))
                .putExtra("package_name", getIntent().getStringExtra("package_name"));
        View focus = getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus);
        }
        uploadProgress.show();
        // The runnable is posted to run in a later message on the UI thread, after the progress
        // dialog is shown.
        getWindow().getDecorView().post(new ActivityRunnable(this));
    }

    void runPendingTask() {
        // Cleared after sending, so a repeated run does not send the report twice.
        if (pendingReport != null) {
            sendBroadcast(pendingReport);
            pendingReport = null;
        }
    }
}
