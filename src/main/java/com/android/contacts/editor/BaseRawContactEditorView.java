package com.android.contacts.editor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.RawContactModifier;
import com.android.contacts.model.ValuesDelta;
import com.draberen.contacts.R;

/**
 * The editor of one raw contact: its photo editor and the fields its subclass binds.
 */
public abstract class BaseRawContactEditorView extends LinearLayout {
    private PhotoEditorView photoEditor;
    /**
     * Stays false until setHasPhotoEditor(true), so hasSetPhoto ignores a hidden photo editor.
     */
    private boolean hasPhotoEditor = false;
    protected RawContactDelta state;

    public BaseRawContactEditorView(Context context) {
        super(context);
    }

    public BaseRawContactEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain edit_photo, because every photo method below uses it without a
        // null check.
        photoEditor = (PhotoEditorView) findViewById(R.id.edit_photo);
    }

    public PhotoEditorView getPhotoEditor() {
        return photoEditor;
    }

    public void setHasPhotoEditor(boolean hasPhotoEditor) {
        this.hasPhotoEditor = hasPhotoEditor;
        photoEditor.setVisibility(hasPhotoEditor ? View.VISIBLE : View.GONE);
    }

    public boolean hasSetPhoto() {
        // A hidden photo editor counts as no photo, whatever it holds.
        return hasPhotoEditor && photoEditor.isPhotoSet();
    }

    public void setPhotoBitmap(Bitmap bitmap) {
        // The photo is set as non-primary.
        photoEditor.setPhoto(bitmap, false);
    }

    public void setPhoto(Bitmap bitmap, boolean isPrimary) {
        photoEditor.setPhoto(bitmap, isPrimary);
    }

    /** True when a row of this raw contact holds something. */
    public boolean hasData() {
        // There is nothing to check before setState has run.
        if (state == null) {
            return false;
        }
        for (String mimeType : state.getMimeTypes()) {
            for (ValuesDelta row : state.getMimeEntries(mimeType)) {
                // Hidden rows, and rows RawContactModifier counts as empty, are not data.
                if (row.isVisible() && !RawContactModifier.isEmpty(row)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setState(RawContactDelta state, AccountType type, ViewIdProvider viewIdProvider,
            boolean isProfile) {
        // Kept for hasData. The subclass binds an EntityDelta built from it.
        this.state = state;
        bindEntity(new EntityDelta(state), type, viewIdProvider, isProfile);
    }

    /**
     * Does nothing here. A subclass that shows groups can override it.
     */
    public void setGroupMetaData(Cursor groupMetaData) {
    }

    public abstract void bindEntity(EntityDelta entity, AccountType type,
            ViewIdProvider viewIdProvider, boolean isProfile);

    public abstract long getRawContactId();
}
