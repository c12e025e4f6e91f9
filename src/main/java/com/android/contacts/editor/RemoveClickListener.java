package com.android.contacts.editor;

import android.view.View;

/**
 * The remove button of a raw contact editor: asks its listener to take the raw contact out.
 */
final class RemoveClickListener implements View.OnClickListener {
    private final BaseRawContactEditorView editor;

    RemoveClickListener(BaseRawContactEditorView editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after construction is used.
        RawContactEditorListener listener = editor instanceof SimRawContactEditorView
                ? ((SimRawContactEditorView) editor).listener
                : ((RawContactEditorView) editor).listener;
        // Without a listener the click does nothing.
        if (listener != null) {
            listener.onRemoveRequested(editor.getRawContactId());
        }
    }
}
