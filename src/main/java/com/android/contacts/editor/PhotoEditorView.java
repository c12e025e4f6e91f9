/*
 * Shows and edits a contact's photo inside a clickable frame. setValues loads the image in one of
 * two ways: from the stream at ContactsUris2.DISPLAY_PHOTO_URI plus the stored PHOTO_FILE_ID, or
 * from the inline PHOTO bytes. If neither gives data, it falls back to a default drawable.
 * setPhoto writes a chosen bitmap back into the same ValuesAccessor. Both paths keep hasPhoto and
 * the accessor's photo-absent flag in step, and isEmpty and isPhotoSet report that state. A click
 * on the frame only forwards REQUEST_PICK_PHOTO to the editor listener, so onFinishInflate must
 * run before the display methods that touch photoView and frameView.
 */
package com.android.contacts.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.contacts.ContactUtils;
import com.android.contacts.contract.ContactsUris2;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;
import com.android.contacts.util.ImageUtils;
import com.draberen.contacts.R;
import mitara.contacts.ContactInitials;

import java.io.InputStream;

public class PhotoEditorView extends FrameLayout implements PhotoEditor {
    public ImageView photoView;
    private View frameView;
    /**
     * True only after an image has been decoded or set; showDefaultPhoto turns it back to false.
     */
    private boolean hasPhoto = false;
    /**
     * Consulted only by showDefaultPhoto, where it keeps the frame disabled.
     */
    private boolean readOnly;
    /**
     * Row values for the photo entry, stored by setValues; setPhoto, setSuperPrimary and
     * showDefaultPhoto write into it, so setValues has to come first.
     */
    private ValuesAccessor values;
    private Context context;
    EditorListener editorListener;

    public PhotoEditorView(Context context) {
        super(context);
        this.context = context;
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The frame carries the click handler, so disabling it also stops photo-pick requests.
        frameView.setEnabled(enabled);
    }

    @Override
    public void setDeletable(boolean deletable) {
        // not used
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the lookups happen here and not in the
        // constructors.
        photoView = (ImageView)findViewById(R.id.photo);
        frameView = findViewById(R.id.frame);
        frameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no listener set, the click is dropped.
                if (editorListener != null) {
                    editorListener.onRequest(EditorListener.REQUEST_PICK_PHOTO);
                }
            }
        });
    }

    @Override
    public void setValues(ValueEntry ventry, ValuesAccessor values, EntityDelta entity,
            boolean readOnly, ViewIdProvider viewIdProvider) {
        this.values = values;
        this.readOnly = readOnly;
        setId(viewIdProvider.getViewId(entity, ventry, values, 0));
        if (values != null) {
            // A file id means a full-size display photo exists, and it is tried before the inline
            // thumbnail bytes.
            String photoIdString = values.getString(Photo.PHOTO_FILE_ID);
            if (photoIdString != null) {
                Uri displayPhotoUri = Uri.withAppendedPath(ContactsUris2.DISPLAY_PHOTO_URI,
                        String.valueOf(photoIdString));
                byte[] data = null;
                // Any open or read failure is only logged; data stays null and the default photo
                // is shown instead.
                try {
                    InputStream is = context.getContentResolver().openInputStream(displayPhotoUri);
                    if (is != null) {
                        try {
                            data = ContactUtils.readAllBytes(is);
                        } finally {
                            // Closed in finally so the stream is released even if reading throws.
                            is.close();
                        }
                    }
                } catch (Exception e) {
                    Log.e("PhotoEditorView", "setValues failure:" + e);
                }
                if (data != null) {
                    Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
                    photoView.setImageBitmap(ContactInitials.toCircleBitmap(source, false));
                    // The frame follows the view's enabled state here and ignores readOnly, while
                    // showDefaultPhoto also checks readOnly.
                    frameView.setEnabled(isEnabled());
                    hasPhoto = true;
                    this.values.setPhotoAbsent(false);
                } else {
                    showDefaultPhoto();
                }
            } else {
                // With no file id, the thumbnail bytes stored inline in the PHOTO column are used.
                byte[] photo = values.getAsByteArray(Photo.PHOTO);
                if (photo != null) {
                    Bitmap source = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                    photoView.setImageBitmap(ContactInitials.toCircleBitmap(source));
                    frameView.setEnabled(isEnabled());
                    hasPhoto = true;
                    this.values.setPhotoAbsent(false);
                } else {
                    showDefaultPhoto();
                }
            }
        } else {
            showDefaultPhoto();
        }
    }

    @Override
    public boolean isEmpty() {
        return !hasPhoto;
    }

    public boolean isPhotoSet() {
        return hasPhoto;
    }

    public void setPhoto(Bitmap bitmap, boolean isPrimary) {
        // A null bitmap clears the photo: PHOTO is nulled, and for the primary photo the
        // byte-array value is nulled too, then the default image is shown.
        if (bitmap == null) {
            values.putNull(Photo.PHOTO, (byte[]) null);
            if (isPrimary) {
                values.setAsByteArray(Photo.PHOTO, (byte[]) null);
            }
            showDefaultPhoto();
        } else {
            // Images under 144 pixels tall are first stretched to 144x144 by enlargeBitmap,
            // without keeping the aspect ratio.
            if (bitmap.getHeight() < 144) {
                bitmap = enlargeBitmap(bitmap);
            }
            int size;
            if (isPrimary) {
                // Primary photos are stored at 162x162; others use the device thumbnail dimension.
                size = 162;
            } else {
                size = ContactUtils.getThumbnailMaxDim(getContext());
            }
            // Scaled to a square without filtering, so a non-square image is distorted; for a
            // primary photo, 200x100 becomes 162x162.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, false);
            byte[] photoBytes = ImageUtils.compressBitmap(scaled);
            // If compression gives null, nothing is stored, but the view still shows the bitmap
            // and marks a photo as present.
            if (photoBytes != null) {
                values.setPhoto(photoBytes);
                if (isPrimary) {
                    values.setAsByteArray(Photo.PHOTO, photoBytes);
                }
            }
            // The preview uses the unscaled (possibly enlarged) bitmap, not the stored size.
            photoView.setImageBitmap(ContactInitials.toCircleBitmap(bitmap));
            frameView.setEnabled(isEnabled());
            hasPhoto = true;
            values.setPhotoAbsent(false);
            if (isPrimary) {
                values.setPrimary(false);
            }
            // Every newly set photo is marked super-primary.
            values.putInt(Data.IS_SUPER_PRIMARY, 1);
        }
    }

    /**
     * Scales width and height independently to exactly 144 pixels with filtering. For example,
     * 72x96 gives scale factors 2.0 and 1.5 and yields 144x144. The source bitmap itself is not
     * altered.
     */
    public Bitmap enlargeBitmap(Bitmap bitmap) {
        final int big = 144;
        // enlarge the bitmap
        Matrix matrix = new Matrix();
        float scaleW = ((float)big) / bitmap.getWidth();
        float scaleH = ((float)big) / bitmap.getHeight();
        matrix.postScale(scaleW, scaleH);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    @Override
    public void clear() {
        // not used
    }

    public void setSuperPrimary(final boolean superPrimary) {
        // Writes 1 or 0 into IS_SUPER_PRIMARY, using the values supplied by setValues.
        values.putInt(Data.IS_SUPER_PRIMARY, superPrimary ? 1 : 0);
    }

    @Override
    public void setEditorListener(EditorListener listener) {
        editorListener = listener;
    }

    protected void showDefaultPhoto() {
        photoView.setImageResource(R.drawable.photo_default_in_detail);
        // On the default image the frame stays clickable unless the editor is read-only, so a
        // photo can still be picked.
        frameView.setEnabled(!readOnly && isEnabled());
        hasPhoto = false;
        values.setPhotoAbsent(true);
    }

    @Override
    public void setisLongerEditView(boolean isLong) {
        // not used
    }

    @Override
    public void resetPhoto() {
        // Only resets the display and flags; any PHOTO bytes already in values are left as they
        // are.
        showDefaultPhoto();
    }
}
