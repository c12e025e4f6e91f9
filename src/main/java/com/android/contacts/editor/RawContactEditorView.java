package com.android.contacts.editor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityUtils;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;
import com.android.contacts.model.ValuesDelta;
import com.android.contacts.util.AccountFilter;
import com.android.contacts.util.AccountListAdapter;
import com.draberen.contacts.R;

/**
 * Editor of a writable raw contact: account, photo, name, a section per visible kind and the
 * ringtone.
 */
public class RawContactEditorView extends BaseRawContactEditorView {
    private StructuredNameEditorView nameEditor;
    private ViewGroup fieldsContainer;
    private TextView ringtoneView;
    private TextView accountView;
    /**
     * -1 before binding and for a raw contact row without an id.
     */
    private long rawContactId = -1;
    private ContactEditorFragment fragment;
    /**
     * Package-visible so RemoveClickListener can read it at click time.
     */
    RawContactEditorListener listener;
    private boolean autoAddToDefaultGroup;
    private String groupNameToAdd;
    private String accountName;
    private String accountType;
    private String dataSet;

    public RawContactEditorView(Context context) {
        super(context);
    }

    public RawContactEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameEditor = (StructuredNameEditorView) findViewById(R.id.edit_name);
        // The name row always exists (ensured in bindEntity), so it cannot be removed.
        nameEditor.setDeletable(false);
        fieldsContainer = (ViewGroup) findViewById(R.id.sect_fields);
        ringtoneView = (TextView) findViewById(R.id.ringtone);
        ringtoneView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps before setContactEditorFragment do nothing.
                if (fragment != null) {
                    fragment.pickRingtone();
                }
            }
        });
        accountView = (TextView) findViewById(R.id.account);
        accountView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chooseAccount();
            }
        });
        Button removeButton = (Button) findViewById(R.id.Button_remove_contact);
        removeButton.setOnClickListener(new RemoveClickListener(this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (nameEditor != null) {
            nameEditor.setEnabled(enabled);
        }
        if (fieldsContainer != null) {
            for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
                fieldsContainer.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    @Override
    public void bindEntity(EntityDelta entity, AccountType type, ViewIdProvider viewIdProvider,
            boolean isProfile) {
        // Cleared first, so a rebind or the early return below leaves no stale sections.
        fieldsContainer.removeAllViews();
        // Binds from the base class's state; the entity argument is replaced by one built from it.
        if (state == null || type == null) {
            return;
        }
        // Runs before the editors are bound so they find the rows it adds.
        EntityUtils.ensureKind(state, type, StructuredName.CONTENT_ITEM_TYPE);
        EntityUtils.ensureKind(state, type, Photo.CONTENT_ITEM_TYPE);
        entity = new EntityDelta(state);
        setId(viewIdProvider.getViewId(state, null, null, -1));
        final ValuesDelta values = state.getValues();
        final Long id = values.getAsLong(RawContacts._ID);
        // A raw contact without an id yet gets -1.
        rawContactId = id == null ? -1 : id;
        accountName = values.getAsString(RawContacts.ACCOUNT_NAME);
        accountType = values.getAsString(RawContacts.ACCOUNT_TYPE);
        dataSet = values.getAsString(RawContacts.DATA_SET);
        // A new contact shows its account when there are others to move it to.
        accountView.setText(ContactUtils.getAccountDisplayName(getContext(), accountType, accountName));
        accountView.setVisibility(values.isInsert() && new AccountListAdapter(getContext(),
                AccountFilter.ACCOUNTS_CONTACT_WRITABLE).getCount() > 1 ? VISIBLE : GONE);

        final ValueEntry photoKind = type.getKind(Photo.CONTENT_ITEM_TYPE);
        // The photo editor exists only if the account type has a photo kind, and is read-only when
        // the type cannot edit.
        setHasPhotoEditor(photoKind != null);
        if (photoKind != null) {
            getPhotoEditor().setValues(photoKind, entity.getValues(Photo.CONTENT_ITEM_TYPE), entity,
                    !type.isEditSupported(), viewIdProvider);
        }
        // The name editor is never read-only here.
        nameEditor.setValues(type.getKind(StructuredName.CONTENT_ITEM_TYPE),
                entity.getValues(StructuredName.CONTENT_ITEM_TYPE), entity, false, viewIdProvider);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ValueEntry field : type.getFields()) {
            // Name and photo have their own editors; group membership rows come only from
            // setGroupMetaData.
            if (!field.visible || field.kind == null
                    || StructuredName.CONTENT_ITEM_TYPE.equals(field.mimeType)
                    || Photo.CONTENT_ITEM_TYPE.equals(field.mimeType)
                    || GroupMembership.CONTENT_ITEM_TYPE.equals(field.mimeType)) {
                continue;
            }
            // A kind gets a section only when the raw contact already has rows of it.
            if (!state.hasMimeEntries(field.mimeType)) {
                continue;
            }
            KindSectionView section = (KindSectionView) inflater.inflate(
                    R.layout.item_kind_section, fieldsContainer, false);
            // Sections take the current enabled state, since setEnabled only reaches children
            // present when it ran.
            section.setEnabled(isEnabled());
            section.setState(state);
            section.setValues(field, entity, false, viewIdProvider);
            fieldsContainer.addView(section);
        }
    }

    /**
     * Lists the writable accounts, this one first; the one chosen takes the typed fields.
     */
    private void chooseAccount() {
        final AccountWithDataSet current = new AccountWithDataSet(accountName, accountType, dataSet);
        final AccountListAdapter accounts = new AccountListAdapter(getContext(),
                AccountFilter.ACCOUNTS_CONTACT_WRITABLE, current);
        // Item 0 is checked because the adapter lists the current account first.
        new AlertDialog.Builder(getContext()).setSingleChoiceItems(accounts, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Choosing the current account again changes nothing; the dialog closes either
                // way.
                if (fragment != null && !current.equals(accounts.getAccount(which))) {
                    fragment.switchAccount(accounts.getAccount(which), current);
                }
            }
        }).show();
    }

    /**
     * Puts the raw contact into the group named by setGroupNameToAdd, and into the account's
     * auto-add groups when asked to, once the account's groups are known.
     */
    @Override
    public void setGroupMetaData(Cursor groupMetaData) {
        if (state == null || groupMetaData == null) {
            return;
        }
        // Rewinds so the same cursor can be read again on a later call.
        groupMetaData.moveToPosition(-1);
        while (groupMetaData.moveToNext()) {
            // Columns follow SecondaryLoaderCallbacks: 0 account name, 1 type, 3 group id, 4
            // title, 5 auto add; the data set is not compared.
            if (!equals(accountName, groupMetaData.getString(0))
                    || !equals(accountType, groupMetaData.getString(1))) {
                continue;
            }
            final long groupId = groupMetaData.getLong(3);
            final boolean autoAdd = groupMetaData.getInt(5) != 0;
            // Joins the named group, or an auto-add group when the whole contact is new.
            if ((groupNameToAdd != null && groupNameToAdd.equals(groupMetaData.getString(4)))
                    || (autoAddToDefaultGroup && autoAdd && state.isContactInsert())) {
                addToGroup(groupId);
                if (groupNameToAdd != null && groupNameToAdd.equals(groupMetaData.getString(4))) {
                    // Cleared after the first match so later calls do not add it again; with no
                    // such title it stays pending for the next cursor.
                    groupNameToAdd = null;
                }
            }
        }
    }

    private void addToGroup(long groupId) {
        // A visible membership row for the same group stops a duplicate; hidden rows do not count.
        for (ValuesDelta row : state.getMimeEntries(GroupMembership.CONTENT_ITEM_TYPE)) {
            Long id = row.getAsLong(GroupMembership.GROUP_ROW_ID);
            if (row.isVisible() && id != null && id == groupId) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
        values.put(GroupMembership.GROUP_ROW_ID, groupId);
        state.addEntry(ValuesDelta.fromAfter(values));
    }

    /**
     * Null-safe: two nulls are equal.
     */
    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setGroupNameToAdd(String groupName) {
        groupNameToAdd = groupName;
    }

    public void setAutoAddToDefaultGroup(boolean autoAdd) {
        autoAddToDefaultGroup = autoAdd;
    }

    public void setContactEditorFragment(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    public void setListener(RawContactEditorListener listener) {
        this.listener = listener;
    }

    public TextFieldsEditorView getNameEditor() {
        return nameEditor;
    }

    public TextView getRingtoneTextView() {
        return ringtoneView;
    }

    @Override
    public long getRawContactId() {
        return rawContactId;
    }
}
