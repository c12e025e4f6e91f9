package com.android.contacts.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.android.contacts.model.RawContactDeltaList;

import java.io.InputStream;

/**
 * The photo of one raw contact editor: a tap picks an image, and the picked image goes to that
 * editor and into the save.
 */
final class PhotoEditorHandler {
    /**
     * Only results with this request code are claimed by handleActivityResult.
     */
    static final int REQUEST_CODE_PICK_PHOTO = 1001;
    private final ContactEditorFragment fragment;
    private final Context context;
    private BaseRawContactEditorView editor;
    private final RawContactDeltaList state;
    private final boolean editable;
    private final PhotoEditorListener listener = new PhotoEditorListener() {
        @Override
        public void onRequest(int request) {
            // Other requests, read-only editors and taps after release() are ignored.
            if (request != REQUEST_PICK_PHOTO || !editable || editor == null) {
                return;
            }
            // The pick result comes back to the fragment, so it keeps the requesting raw contact
            // id and this handler until then.
            fragment.photoRequester = editor.getRawContactId();
            fragment.photoEditorHandler = PhotoEditorHandler.this;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        }
    };

    PhotoEditorHandler(ContactEditorFragment fragment, Context context,
            BaseRawContactEditorView editor, RawContactDeltaList state, boolean editable) {
        this.fragment = fragment;
        this.context = context;
        this.editor = editor;
        this.state = state;
        this.editable = editable;
    }

    public PhotoEditorListener getListener() {
        return listener;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_PHOTO) {
            return false;
        }
        // A cancelled pick, or one without a uri, still counts as handled but changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closes the stream even when decoding throws.
                        in.close();
                    }
                }
            } catch (Exception e) {
                // A failed read is logged and the bitmap stays null; the uri is still passed on
                // below.
                Log.w(ContactEditorFragment.TAG, "Cannot read the picked photo " + uri, e);
            }
            ContactEditorFragment.access$14900(fragment, fragment.photoRequester, bitmap, uri);
        }
        // True for every result with this request code, whether or not a photo was read.
        return true;
    }

    /**
     * After this the listener ignores taps.
     */
    public void release() {
        editor = null;
    }
}
