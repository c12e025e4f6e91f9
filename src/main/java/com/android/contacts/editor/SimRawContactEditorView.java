/*
 * Builds the editor form for a raw contact held on a SIM account. bindEntity makes sure the entity
 * has name, organization, note, phone and photo kinds, then walks the account type's visible
 * fields. Name values are captured for the name editor, which is bound at the end. The photo goes
 * to the inherited photo editor as read-only. Each other field that has a kind gets an inflated
 * KindSectionView. onFinishInflate must run before bindEntity, because it looks up the child views
 * and the inflater that bindEntity relies on. setEnabled pushes the enabled state down to the
 * photo, name and section views.
 */
package com.android.contacts.editor;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityUtils;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class SimRawContactEditorView extends BaseRawContactEditorView {

    /**
     * Raw contact _ID from the last bound entity; it stays -1 until bindEntity runs with a
     * non-null entity and type.
     */
    private long mRawContactId = -1;
    private long mSavedRawContactId = -1;

    private LayoutInflater mInflater;
    private StructuredNameEditorView nameEditor;
    private ViewGroup fieldsContainer;
    private ImageView accountIcon;
    private TextView accountTypeView;
    private TextView accountNameView;
    private Button removeButton;

    private boolean editable = true;
    private EntityDelta mEntity;
    RawContactEditorListener listener;

    public void setListener(RawContactEditorListener l) {
        listener = l;
    }

    public SimRawContactEditorView(Context context) {
        super(context);
    }

    public SimRawContactEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The null checks allow calls before inflation, or when no photo editor exists.
        View photo = getPhotoEditor();
        if (photo != null) {
            photo.setEnabled(enabled);
        }
        if (nameEditor != null) {
            nameEditor.setEnabled(enabled);
        }
        if (fieldsContainer != null) {
            final int count = fieldsContainer.getChildCount();
            // Only direct children of the container are updated; these are the section views added
            // by bindEntity.
            for (int i = 0; i < count; i++) {
                fieldsContainer.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, so all lookups and the remove button's handler
        // are set up here.
        super.onFinishInflate();

        mInflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        nameEditor = (StructuredNameEditorView) findViewById(R.id.edit_name);
        nameEditor.setDeletable(false);

        fieldsContainer = (ViewGroup) findViewById(R.id.sect_fields);
        accountIcon = (ImageView) findViewById(R.id.account_icon);
        accountTypeView = (TextView) findViewById(R.id.account_type);
        accountNameView = (TextView) findViewById(R.id.account_name);

        removeButton = (Button) findViewById(R.id.Button_remove_contact);
        removeButton.setOnClickListener(new RemoveClickListener(this));
    }
    /**
     * Name-row state gathered during bindEntity's field loop and used by the nameEditor.setValues
     * call that follows it.
     */
    ValuesAccessor nameValues;
    EntityDelta nameEntity;
    boolean nameChanged;
    ViewIdProvider idProvider;

    @Override
    public void bindEntity(EntityDelta entity, AccountType type, ViewIdProvider viewIdProvider,
            boolean isSupportEcc) {
        mEntity = entity;
        // Old sections are dropped first so that rebinding does not duplicate them.
        fieldsContainer.removeAllViews();
        if (entity != null && type != null) {
            setId(viewIdProvider.getViewId(entity, null, null, -1));

            // Called before the field loop so the kinds the loop reads are already in place on the
            // entity.
            EntityUtils.ensureKind(entity, type, StructuredName.CONTENT_ITEM_TYPE);
            EntityUtils.ensureKind(entity, type, Organization.CONTENT_ITEM_TYPE);
            EntityUtils.ensureKind(entity, type, Note.CONTENT_ITEM_TYPE);
            EntityUtils.ensureKind(entity, type, Phone.CONTENT_ITEM_TYPE);

            mRawContactId = entity.getEntityValues().getAsLong(RawContacts._ID);

            EntityUtils.ensureKind(entity, type, Photo.CONTENT_ITEM_TYPE);
            // getPhotoEditor is used right after, so the photo editor has to be configured here
            // first.
            setHasPhotoEditor(type.getKind(Photo.CONTENT_ITEM_TYPE) != null);
            getPhotoEditor().setEnabled(isEnabled());

            nameEditor.setEnabled(isEnabled());

            fieldsContainer.setVisibility(View.VISIBLE);
            nameEditor.setVisibility(View.VISIBLE);

            for (ValueEntry field : type.getFields()) {
                // Hidden fields get no editor at all.
                if (!field.visible) {
                    continue;
                }
                final String mimeType = field.mimeType;
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // The name is not bound here; its values are kept so the name editor is bound
                    // once, after the loop, with the #displayName kind.
                    nameValues = entity.getValues(mimeType);
                    nameEntity = entity;
                    nameChanged = false;
                    this.idProvider = viewIdProvider;
                } else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final ValuesAccessor photoValues = entity.getValues(mimeType);
                    // Bound with readOnly set to true; with PhotoEditorView this keeps the frame
                    // disabled while only the default image is shown.
                    getPhotoEditor().setValues(field, photoValues, entity, true, viewIdProvider);
                } else {
                    if (field.kind == null) {
                        // A field without a kind definition cannot build a section and is skipped.
                        continue;
                    }

                    KindSectionView section = (KindSectionView) mInflater.inflate(
                            R.layout.item_kind_section, fieldsContainer, false);
                    section.setEnabled(isEnabled());
                    section.setValues(field, entity, false, viewIdProvider);
                    // Note sections are inflated and bound but never added, so no note section
                    // appears on this form.
                    if (!Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        fieldsContainer.addView(section);
                    }
                }
            }
            // Runs after the loop so it uses the name values and entity captured there.
            nameEditor.setValues(type.getKind("#displayName"), nameValues,
                    nameEntity, false, viewIdProvider);
        }
    }

    public TextFieldsEditorView  getNameEditor() {
        return this.nameEditor;
    }

    @Override
    public long getRawContactId() {
        return mRawContactId;
    }
}
