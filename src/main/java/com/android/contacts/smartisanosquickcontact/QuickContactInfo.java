/*
 * Contract for one data entry on a quick-contact card: bindData fills it from a cursor row for a
 * given package and data id, and the getters expose its ids, types, labels, star state and up to
 * three intents.
 */
package com.android.contacts.smartisanosquickcontact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.contacts.ContactInfoBase;

public interface QuickContactInfo extends ContactInfoBase {
    public void bindData(Context context, String packageName, long dataId, Cursor cursor);

    public long getContactId();

    public long getDataId();

    public String getDataType();

    public Intent getPrimaryIntent();

    public Intent getSecondaryIntent();

    public Intent getTertiaryIntent();

    public String getTitle();

    public String getMimeType();

    public String getLabel();

    public long getGroupId();

    public Boolean isStarred();
}
