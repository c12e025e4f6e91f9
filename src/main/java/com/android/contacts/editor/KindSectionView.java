package com.android.contacts.editor;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.Data;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityUtils;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;
import com.android.contacts.model.ValuesDelta;
import com.draberen.contacts.R;

/**
 * One kind of data (phones, emails...): its title, a field per visible row and "add" for another
 * row, up to the kind's maximum.
 */
public class KindSectionView extends LinearLayout {
    private ValueEntry kind;
    private EntityDelta entity;
    private RawContactDelta state;
    private boolean readOnly;
    private ViewIdProvider viewIdProvider;
    private TextView title;
    private LinearLayout editors;
    private View addButton;

    public KindSectionView(Context context) {
        super(context);
    }

    public KindSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.kind_title);
        editors = (LinearLayout) findViewById(R.id.kind_editors);
        addButton = findViewById(R.id.kind_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addRow();
            }
        });
    }

    /** The raw contact new rows are added to (the editor's rows may be a copy of its lists). */
    public void setState(RawContactDelta state) {
        this.state = state;
    }

    public void setValues(ValueEntry kind, EntityDelta entity, boolean readOnly,
            ViewIdProvider viewIdProvider) {
        this.kind = kind;
        this.entity = entity;
        this.readOnly = readOnly;
        this.viewIdProvider = viewIdProvider;
        title.setText(EntityUtils.getLabelRes(kind.mimeType));
        // The title comes from the kind's MIME type. Every row editor is then rebuilt from entity.
        rebuild();
    }

    private void rebuild() {
        // All editors are dropped and recreated on each call, so added or hidden rows show
        // correctly.
        editors.removeAllViews();
        int count = 0;
        for (ValuesDelta row : entity.getMimeEntries(kind.mimeType)) {
            // Hidden rows get no editor and do not count toward the maximum.
            if (!row.isVisible()) {
                continue;
            }
            TextFieldsEditorView editor = new TextFieldsEditorView(getContext());
            editor.setEnabled(isEnabled());
            editor.setValues(kind, new ValuesAccessor(row), entity, readOnly, viewIdProvider);
            editors.addView(editor);
            count++;
        }
        // A maximum of 0 or less means no limit. For example, with a maximum of 2 and two visible
        // rows, the add button is hidden.
        addButton.setVisibility(readOnly || (kind.typeOverallMax > 0 && count >= kind.typeOverallMax)
                ? View.GONE : View.VISIBLE);
    }

    private void addRow() {
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, kind.mimeType);
        ValuesDelta row = ValuesDelta.fromAfter(values);
        // When state and entity are different objects, the row goes into both so the raw contact
        // gets it too. If they were the same object, it would be added twice.
        if (state != null && state != entity) {
            state.addEntry(row);
        }
        entity.addEntry(row);
        // The rebuild runs first so the new row's editor exists. That editor is the last child,
        // and it then gets focus.
        rebuild();
        ((TextFieldsEditorView) editors.getChildAt(editors.getChildCount() - 1)).requestFieldFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Null until onFinishInflate has run.
        if (editors != null) {
            for (int i = 0; i < editors.getChildCount(); i++) {
                editors.getChildAt(i).setEnabled(enabled);
            }
        }
    }
}
