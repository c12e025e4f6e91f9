package com.android.contacts.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;
import com.android.contacts.model.ValuesDelta;

/**
 * Editor of one data row; a changed field is written into the row and reported as FIELD_CHANGED.
 */
public class LabeledEditorView extends LinearLayout {
    protected ValueEntry kind;
    protected ValuesAccessor values;
    protected EntityDelta entity;
    protected boolean readOnly;
    /**
     * Rows are deletable unless setDeletable(false) is called.
     */
    protected boolean deletable = true;
    protected EditorListener listener;

    public LabeledEditorView(Context context) {
        super(context);
    }

    public LabeledEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(ValueEntry kind, ValuesAccessor values, EntityDelta entity,
            boolean readOnly, ViewIdProvider viewIdProvider) {
        this.kind = kind;
        this.values = values;
        this.entity = entity;
        this.readOnly = readOnly;
        // A provider gives this view an id derived from its row, so saved view state is restored
        // to the same row.
        if (viewIdProvider != null) {
            setId(viewIdProvider.getViewId(entity, kind, values, -1));
        }
    }

    public ValuesDelta getValues() {
        return values;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setEditorListener(EditorListener listener) {
        this.listener = listener;
    }

    protected void onFieldChanged(String column, String value) {
        // A read-only or unbound editor stores nothing and reports nothing.
        if (readOnly || values == null) {
            return;
        }
        // The value is stored first, so a listener reacting to FIELD_CHANGED reads the new value.
        values.put(column, value);
        if (listener != null) {
            listener.onRequest(EditorListener.FIELD_CHANGED);
        }
    }
}
