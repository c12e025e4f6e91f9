package com.android.contacts.model;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

/**
 * The local (phone) account type and the type used for accounts nobody describes: every kind of
 * data, editable.
 */
public class FallbackAccountType extends AccountType {
    public static final String LOCAL_TYPE = "contacts.smartisan.default";

    public FallbackAccountType(String accountType, String dataSet) {
        this.accountType = accountType;
        this.dataSet = dataSet;
        // A pseudo-kind for the display name; it is hidden below.
        addKind(new ValueEntry("#displayName", "name"));
        addKind(new ValueEntry(StructuredName.CONTENT_ITEM_TYPE, "name"));
        addKind(new ValueEntry(Photo.CONTENT_ITEM_TYPE, "photo"));
        addKind(new ValueEntry(Phone.CONTENT_ITEM_TYPE, "phone"));
        addKind(new ValueEntry(Email.CONTENT_ITEM_TYPE, "email"));
        addKind(new ValueEntry(StructuredPostal.CONTENT_ITEM_TYPE, "postal"));
        addKind(new ValueEntry(Im.CONTENT_ITEM_TYPE, "im"));
        addKind(new ValueEntry(Organization.CONTENT_ITEM_TYPE, "organization"));
        addKind(new ValueEntry(Nickname.CONTENT_ITEM_TYPE, "nickname"));
        addKind(new ValueEntry(Note.CONTENT_ITEM_TYPE, "note"));
        addKind(new ValueEntry(Website.CONTENT_ITEM_TYPE, "website"));
        addKind(new ValueEntry(Event.CONTENT_ITEM_TYPE, "event"));
        addKind(new ValueEntry(Relation.CONTENT_ITEM_TYPE, "relation"));
        addKind(new ValueEntry(SipAddress.CONTENT_ITEM_TYPE, "sip"));
        addKind(new ValueEntry(GroupMembership.CONTENT_ITEM_TYPE, "group"));
        // getKind finds kinds by mimetype, so these lines need the addKind calls above. Without
        // one of them, getKind returns null and the line throws.
        getKind("#displayName").visible = false;
        // Name, photo, organization, note and nickname allow one row each.
        getKind(StructuredName.CONTENT_ITEM_TYPE).typeOverallMax = 1;
        getKind(Photo.CONTENT_ITEM_TYPE).typeOverallMax = 1;
        getKind(Organization.CONTENT_ITEM_TYPE).typeOverallMax = 1;
        getKind(Note.CONTENT_ITEM_TYPE).typeOverallMax = 1;
        getKind(Nickname.CONTENT_ITEM_TYPE).typeOverallMax = 1;
    }

    @Override
    public boolean isEditSupported() {
        return true;
    }

    /**
     * True for any type except the local one and ACCOUNT_TYPE; false when the type is null.
     */
    @Override
    public boolean isUnknown() {
        return accountType != null && !LOCAL_TYPE.equals(accountType)
                && !AccountTypeManager.ACCOUNT_TYPE.equals(accountType);
    }
}
