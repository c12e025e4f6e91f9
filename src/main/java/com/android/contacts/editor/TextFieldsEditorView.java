package com.android.contacts.editor;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityUtils;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;

/**
 * A text field over the row's DATA1.
 */
public class TextFieldsEditorView extends LabeledEditorView {
    private EditText field;

    public TextFieldsEditorView(Context context) {
        super(context);
    }

    public TextFieldsEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValues(ValueEntry kind, ValuesAccessor values, EntityDelta entity,
            boolean readOnly, ViewIdProvider viewIdProvider) {
        super.setValues(kind, values, entity, readOnly, viewIdProvider);
        removeAllViews();
        field = new EditText(getContext());
        field.setSingleLine(true);
        if (kind != null && Phone.CONTENT_ITEM_TYPE.equals(kind.mimeType)) {
            field.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        field.setHint(getHintRes());
        field.setText(values == null ? null : values.getAsString(Data.DATA1));
        field.setEnabled(!readOnly && isEnabled());
        field.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                onFieldChanged(Data.DATA1, s.toString());
            }
        });
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected int getHintRes() {
        return EntityUtils.getLabelRes(kind == null ? null : kind.mimeType);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (field != null) {
            field.setEnabled(!readOnly && enabled);
        }
    }

    public void requestFieldFocus() {
        if (field != null) {
            field.requestFocus();
        }
    }
}
