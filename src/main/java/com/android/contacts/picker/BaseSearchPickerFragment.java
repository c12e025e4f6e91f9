package com.android.contacts.picker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.android.contacts.EmailAddressUtils;
import com.android.contacts.ContactUtils;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.list.ContactItemInfo;

import java.util.ArrayList;

/**
 * Picker over the raw contacts of the account named in the intent; selectedIds holds raw contact
 * ids. Raw contacts passed in "com.android.contacts.extra.PHONE_IDS" are already chosen and left
 * out.
 */
public class BaseSearchPickerFragment extends BaseContactPickerFragment {
    /**
     * readEntry reads these columns by index, so their order must match it.
     */
    static final String[] RAW_PROJECTION = new String[] {
            RawContacts._ID, RawContacts.DISPLAY_NAME_PRIMARY, RawContacts.SORT_KEY_PRIMARY,
            RawContacts.CONTACT_ID, RawContacts.ACCOUNT_NAME
    };

    private Intent intent;

    public void setIntent(Intent intent) {
        this.intent = intent;
        // The extra list replaces preselectedIds; it is not merged with it. Without the extra the
        // current list stays. This only takes effect if it runs before the list loads.
        ArrayList ids = (ArrayList) EmailAddressUtils.getExtraList(intent, "com.android.contacts.extra.PHONE_IDS");
        if (ids != null) {
            preselectedIds = ids;
        }
    }

    @Override
    protected Uri getContentUri() {
        return ContactUris.CONTENT_URI;
    }

    @Override
    protected Cursor queryContacts(String filter) {
        StringBuilder selection = new StringBuilder(RawContacts.DELETED + "=0");
        ArrayList<String> args = new ArrayList<String>();
        // With no intent, or with either account extra missing, non-deleted raw contacts of every
        // account are listed.
        String accountName = intent == null ? null : intent.getStringExtra("ACCOUNTNAME");
        String accountType = intent == null ? null : intent.getStringExtra("ACCOUNTTYPE");
        if (accountName != null && accountType != null) {
            selection.append(" AND " + RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=?");
            args.add(accountName);
            args.add(accountType);
        }
        if (!TextUtils.isEmpty(filter)) {
            selection.append(" AND " + RawContacts.DISPLAY_NAME_PRIMARY + " LIKE ?");
            // The filter is a bound argument wrapped in %, so "an" matches any name containing
            // "an". A % or _ typed into the filter still acts as a LIKE wildcard.
            args.add("%" + filter + "%");
        }
        return activity.getContentResolver().query(ContactUris.CONTENT_URI, RAW_PROJECTION, selection.toString(),
                args.toArray(new String[args.size()]), RawContacts.SORT_KEY_PRIMARY);
    }

    @Override
    protected ContactItemInfo readEntry(Cursor cursor) {
        ContactItemInfo entry = new ContactItemInfo(0);
        // Here rawContactId is the entry's id, and groupId holds the owning contact id.
        entry.rawContactId = cursor.getLong(0);
        entry.displayName2 = cursor.getString(1);
        entry.hasDisplayName = !TextUtils.isEmpty(entry.displayName2);
        entry.sortKey = cursor.getString(2);
        entry.sectionLetter = ContactUtils.getSectionLetter(entry.sortKey);
        entry.groupId = cursor.getLong(3);
        entry.accountName = cursor.getString(4);
        return entry;
    }

    @Override
    protected long getEntryId(ContactItemInfo entry) {
        return entry.rawContactId;
    }
}
