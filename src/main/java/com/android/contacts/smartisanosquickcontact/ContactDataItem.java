package com.android.contacts.smartisanosquickcontact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactUtils;
import com.draberen.contacts.R;

/**
 * One data row of the card, read with ContactQuery.PROJECTION. Phone rows call, message and star
 * their number; group rows carry the group id; the two photo items (ids 0 and 1) take or pick a
 * photo and hold their label as a string resource id.
 */
public class ContactDataItem implements QuickContactInfo {
    private long contactId;
    private long dataId;
    /**
     * -1 marks a row that is not a group membership.
     */
    private long groupId = -1;
    private String mimeType;
    private String data;
    private String label;
    private boolean starred;
    /**
     * Set only by bindData, so getTertiaryIntent needs bindData to have run first.
     */
    private transient Context context;

    @Override
    public void bindData(Context context, String mimeType, long dataId, Cursor cursor) {
        this.context = context;
        this.mimeType = mimeType;
        this.dataId = dataId;
        // A null cursor means a photo item built without a row: dataId 0 is take, any other id is
        // pick. The label holds the resource id as decimal text and has to be parsed back to an
        // int.
        if (cursor == null) {
            if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                this.label = String.valueOf(dataId == 0 ? R.string.take_photo : R.string.pick_photo);
            }
            return;
        }
        // Indexes follow ContactQuery.PROJECTION: 18 contact_id, 2 data1, 3 data2, 4 data3, 15
        // data15.
        this.contactId = cursor.getLong(18);
        this.data = cursor.getString(2);
        if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
            this.label = ContactUtils.formatPhoneLabel(context, cursor.getInt(3), cursor.getString(4), this.data);
            // Favourite only when data15 is exactly "1"; null or any other value counts as not
            // starred.
            this.starred = "1".equals(cursor.getString(15));
        } else if ("vnd.android.cursor.item/group_membership".equals(mimeType)) {
            // A membership row keeps its group id in data1, read here as a long.
            this.groupId = cursor.getLong(2);
            this.label = this.data;
        } else {
            this.label = this.data;
        }
    }

    @Override
    public long getContactId() {
        return this.contactId;
    }

    @Override
    public long getDataId() {
        return this.dataId;
    }

    @Override
    public String getDataType() {
        // Returns the row's data text, e.g. the phone number, and not a type.
        return this.data;
    }

    @Override
    public Intent getPrimaryIntent() {
        return new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", this.data, null));
    }

    @Override
    public Intent getSecondaryIntent() {
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", this.data, null));
    }

    @Override
    public Intent getTertiaryIntent() {
        return ContactSaveService.createSaveIntent(this.context, this.contactId, new String[] {this.data}, true);
    }

    @Override
    public String getTitle() {
        // The title is the mimetype; ContactsProjection filters rows on it.
        return this.mimeType;
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public long getGroupId() {
        return this.groupId;
    }

    @Override
    public Boolean isStarred() {
        // Autoboxed from a primitive, so never null.
        return this.starred;
    }
}
