package com.android.contacts.editor;

import android.content.Context;
import android.util.AttributeSet;

import com.draberen.contacts.R;

/**
 * The name field: DATA1 of the name row is its display name.
 */
public class StructuredNameEditorView extends TextFieldsEditorView {
    public StructuredNameEditorView(Context context) {
        super(context);
    }

    public StructuredNameEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHintRes() {
        // Its own hint instead of the kind label the base class uses.
        return R.string.editor_name_hint;
    }
}
