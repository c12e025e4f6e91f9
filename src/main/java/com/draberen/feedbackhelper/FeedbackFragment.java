/*
 * Builds the feedback form: a description field, an email field, a submit button and a grid of
 * attached screenshots. onCreate reads the prefilled description, email, image paths, screenshot
 * adapter and title-bar back button from a hosting FeedbackActivity. onCreateView relies on those
 * fields when it inflates the layout, fills the fields, pulls text or images from a SEND or
 * SEND_MULTIPLE intent and wires listeners, so it needs onCreate to have run first. The listener
 * classes keep a reference to this fragment and act on its package-visible fields. Images reach
 * the grid as file paths from getPathFromUri, which returns null for paths inside the app's own
 * data directory.
 */
package com.draberen.feedbackhelper;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.draberen.feedbackhelper.utils.DialogUtils;
import com.draberen.feedbackhelper.utils.PictureGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FeedbackFragment extends Fragment implements OnClickListener {

    /**
     * Taken from the hosting FeedbackActivity when it supplies one and created in onCreate
     * otherwise, so it is non-null once onCreate has run.
     */
    private PictureGridAdapter screenshotAdapter;

    /**
     * Prefill text read from the activity in onCreate; onCreateView shows it only when it is not
     * blank.
     */
    public String description;

    /**
     * Assigned only in onCreate's FeedbackActivity branch; onCreateView attaches a
     * BackClickListener to it.
     */
    public TextView backButton;

    /**
     * Starts disabled in onCreateView; DescriptionTextWatcher then switches it with the
     * description's length.
     */
    Button submitButton;

    public EditText descriptionEdit;

    EditText emailEdit;
    Context context;
    Handler handler;
    public boolean enabled = true;
    ArrayList imagePaths;
    public String email;

    public EditText getDescriptionEdit() {
        return this.descriptionEdit;
    }

    public PictureGridAdapter getScreenshotAdapter() {
        return this.screenshotAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // All host values are read here, before any view exists, so that onCreateView can prefill
        // the fields from them.
        if (this.context instanceof FeedbackActivity) {
            FeedbackActivity activity = (FeedbackActivity) this.context;
            this.description = activity.description;
            this.email = activity.email;
            this.imagePaths = activity.imagePaths;
            this.screenshotAdapter = ((FeedbackActivity) this.context).screenshotAdapter;
            this.backButton = ((FeedbackActivity) this.context).titleBar.getBackButton();
        }
        this.handler = new Handler();
        // Fallback adapter, so that setImagePaths, addImage and clearImages always have a target.
        if (this.screenshotAdapter == null) {
            this.screenshotAdapter = new PictureGridAdapter(this.context);
        }
        this.screenshotAdapter.setImagePaths(this.imagePaths);
    }

    // Resolves a local file path from a file or content URI; null if none is found
    // or if the path lies inside the app's own data folder.
    public static String getPathFromUri(Context context, Uri uri) {
        int column_index;
        String result = null;
        if (uri != null) {
            String uriString = uri.getScheme();
            if (uriString == null) {
                result = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(uriString)) {
                result = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uriString)) {
                // For content URIs the provider is asked for the media DATA column, which holds a
                // file path. Only the first row is read, and the cursor is closed whether or not a
                // path was found.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && (column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)) > -1) {
                        result = cursor.getString(column_index);
                    }
                    cursor.close();
                }
            }
        }
        // This check follows every branch, so even a plain file path that resolves into the app's
        // data directory yields null.
        if (result != null && isInsideAppData(context, result)) {
            result = null;
        }
        return result;
    }

    private static boolean isInsideAppData(Context context, String path) {
        try {
            // Both paths are made canonical before comparison, which resolves '.', '..' and
            // symbolic links.
            String base = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The added separator keeps sibling folders from matching: with base '/d/app',
            // '/d/app/f' matches but '/d/app2/f' does not.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // When either path cannot be resolved the answer is true, so getPathFromUri returns
            // null instead of the path.
            return true;
        }
    }

    public void fillTextFromIntent(Intent intent) {
        String text = intent.getStringExtra("android.intent.extra.TEXT");
        if (text != null) {
            int length = text.length();
            // Shared text of 999 characters goes into the description with the cursor at its end;
            // 1000 or more characters close the activity instead.
            if (length < 1000) {
                this.descriptionEdit.setText(text);
                this.descriptionEdit.setSelection(length);
            } else {
                getActivity().finish();
            }
        }
    }

    public void attachStreamImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
        // A SEND intent without a STREAM extra leaves the grid unchanged.
        if (imageUri != null) {
            String imagePath = getPathFromUri(getActivity(), imageUri);
            this.screenshotAdapter.addImage(imagePath);
        }
    }

    public void attachStreamImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
        // Six or more shared URIs show the limit toast (duration 0 is Toast.LENGTH_SHORT) and ask
        // the activity to finish.
        if (imageUris.size() > 5) {
            Toast.makeText(this.context, StringRes.feedback_add_pic_limit, 0).show();
            getActivity().finish();
        }
        for (Uri uri : imageUris) {
            String imagePath = getPathFromUri(getActivity(), uri);
            this.screenshotAdapter.addImage(imagePath);
        }
    }

    public void clearInput() {
        // Clearing the description fires DescriptionTextWatcher, which disables submitButton.
        this.descriptionEdit.setText("");
        this.emailEdit.setText("");
        this.screenshotAdapter.clearImages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_problem_description, container, false);
        this.submitButton = (Button) v.findViewById(IdRes.feedback_submit);
        // Submit is enabled here only for a non-blank prefilled description; '  ' stays disabled
        // because it trims to ''.
        this.submitButton.setEnabled(false);
        this.descriptionEdit = (EditText) v.findViewById(IdRes.et_problem_description);
        if (this.description != null && !this.description.trim().equals("")) {
            this.descriptionEdit.setText(this.description);
            this.submitButton.setEnabled(true);
        }
        this.emailEdit = (EditText) v.findViewById(IdRes.feedback_user_info_email);
        if (this.email != null && !this.email.trim().equals("")) {
            this.emailEdit.setText(this.email);
        }
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if ("android.intent.action.SEND".equals(action) && type != null) {
            if (type.startsWith("text/")) {
                fillTextFromIntent(intent);
            } else if (type.startsWith("image/")) {
                attachStreamImage(intent);
            }
        } else if ("android.intent.action.SEND_MULTIPLE".equals(action) && type != null && type.startsWith("image/")) {
            attachStreamImages(intent);
        }
        // The watcher is attached after the fields are filled above, so prefilling does not pass
        // through it, and the submit state set earlier lasts until the user's first edit.
        this.emailEdit.setOnClickListener(new EmailClickListener(this));
        this.descriptionEdit.setCursorVisible(true);
        this.descriptionEdit.setOnClickListener(new DescriptionClickListener(this));
        this.descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        GridView gd = (GridView) v.findViewById(IdRes.gd_problem_screen_shots);
        gd.setAdapter(this.screenshotAdapter);
        gd.setOnTouchListener(new ScreenshotGridTouchListener(this));
        return v;
    }

    /**
     * Opens a chooser for a GET_CONTENT request of the given MIME type, and the chosen item comes
     * back to the activity's onActivityResult under requestCode. With localOnly set,
     * EXTRA_LOCAL_ONLY asks providers for on-device content only.
     */
    public static void pickFile(Context context, int requestCode, String type, boolean localOnly) {
        if (context instanceof Activity) {
            Intent innerIntent = new Intent("android.intent.action.GET_CONTENT");
            innerIntent.setType(type);
            if (localOnly) {
                innerIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            }
            ((FeedbackActivity) context).startActivityForResult(Intent.createChooser(innerIntent, null), requestCode);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }

    public boolean hasUnsavedContent() {
        String description = this.descriptionEdit.getText().toString();
        // A whitespace-only description counts as empty: '  ' trims to '', so only attached images
        // would make the result true.
        boolean hasDescription = description.length() != 0 && !description.trim().equals("");
        return hasDescription || !this.screenshotAdapter.hasNoImages();
    }

    final boolean hasDescription() {
        // Unlike hasUnsavedContent, any character counts here, so ' ' gives true.
        return (this.descriptionEdit.getText().toString().equals("") || this.descriptionEdit.getText().toString() == null) ? false : true;
    }

    public void showInfoDialog() {
        // The cancel button gets a DialogCancelListener bound to this fragment, and the ok button
        // gets no listener.
        DialogUtils.createDialog(this.context, StringRes.problem_description_dialog_info,
                0, 0, StringRes.problem_description_dialog_cancel,
                new DialogCancelListener(this),
                StringRes.problem_description_dialog_ok, null).show();
    }

    final void returnToActivity() {
        // Only a FeedbackActivity host is told to handle back; under any other host this does
        // nothing.
        if (this.context instanceof FeedbackActivity) {
            ((FeedbackActivity) this.context).handleBack();
        }
    }

    @Override // android.app.Fragment
    public void onPause() {
        super.onPause();
    }

    @Override // android.app.Fragment
    public void onDestroy() {
        super.onDestroy();
    }
}
