package com.android.contacts.editor;

import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesDelta;
import com.draberen.contacts.R;

/**
 * A raw contact of an account this app cannot write: its data shown as text; "edit" hands it to
 * the account's own editor.
 */
public class RawContactReadOnlyEditorView extends BaseRawContactEditorView {
    private TextView nameView;
    private LinearLayout fields;
    private View editButton;
    /**
     * -1 before binding and for a raw contact row without an id.
     */
    private long rawContactId = -1;
    private AccountWithDataSet account;
    private RawContactCallback listener;

    public RawContactReadOnlyEditorView(Context context) {
        super(context);
    }

    public RawContactReadOnlyEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.read_only_name);
        fields = (LinearLayout) findViewById(R.id.sect_fields);
        editButton = findViewById(R.id.button_edit_externally);
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // With no id the uri ends in -1.
                    listener.onRawContactSaved(account,
                            ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId));
                }
            }
        });
    }

    public void setListener(RawContactCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindEntity(EntityDelta entity, AccountType type, ViewIdProvider viewIdProvider,
            boolean isProfile) {
        // Cleared first, so the early return leaves no stale rows.
        fields.removeAllViews();
        if (entity == null || type == null) {
            return;
        }
        final ValuesDelta values = entity.getValues();
        final Long id = values.getAsLong(RawContacts._ID);
        rawContactId = id == null ? -1 : id;
        account = new AccountWithDataSet(values.getAsString(RawContacts.ACCOUNT_NAME),
                values.getAsString(RawContacts.ACCOUNT_TYPE), values.getAsString(RawContacts.DATA_SET));
        // Shown only when the account type offers its own editor.
        editButton.setVisibility(type.getEditContactProcessor() != null ? View.VISIBLE : View.GONE);
        final ValueEntry photoKind = type.getKind(Photo.CONTENT_ITEM_TYPE);
        // Unlike the writable editor, no photo row is added: the photo shows only when the type
        // has the kind and the raw contact has a row.
        setHasPhotoEditor(photoKind != null && entity.hasMimeEntries(Photo.CONTENT_ITEM_TYPE));
        if (photoKind != null && entity.hasMimeEntries(Photo.CONTENT_ITEM_TYPE)) {
            getPhotoEditor().setValues(photoKind, entity.getValues(Photo.CONTENT_ITEM_TYPE), entity,
                    true, viewIdProvider);
        }
        final ValuesDelta name = entity.getValues(StructuredName.CONTENT_ITEM_TYPE);
        // No name row leaves the name empty.
        nameView.setText(name == null ? null : name.getAsString(StructuredName.DISPLAY_NAME));
        for (ValueEntry field : type.getFields()) {
            if (!field.visible || field.kind == null
                    || StructuredName.CONTENT_ITEM_TYPE.equals(field.mimeType)
                    || Photo.CONTENT_ITEM_TYPE.equals(field.mimeType)) {
                continue;
            }
            // Each non-empty DATA1 becomes a plain unlabeled line; empty values are dropped.
            for (ValuesDelta row : entity.getMimeEntries(field.mimeType)) {
                final String value = row.getAsString(Data.DATA1);
                if (!TextUtils.isEmpty(value)) {
                    TextView text = new TextView(getContext());
                    text.setText(value);
                    fields.addView(text);
                }
            }
        }
    }

    @Override
    public long getRawContactId() {
        return rawContactId;
    }
}
