package com.android.contacts.model;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.draberen.contacts.R;

/**
 * Helpers over the kinds of data of an entity.
 */
public class EntityUtils {

    public static ValuesDelta ensureKind(RawContactDelta entity, AccountType type, String mimeType) {
        return RawContactModifier.ensureKindExists(entity, type, mimeType);
    }

    /** The label of a kind of data, by mimetype. */
    public static int getLabelRes(String mimeType) {
        // Relation, SIP, photo, unknown and null mimetypes all fall through to data_kind_other.
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_phone;
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_email;
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_postal;
        } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_im;
        } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_organization;
        } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_note;
        } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_nickname;
        } else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_website;
        } else if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.data_kind_event;
        }
        return R.string.data_kind_other;
    }
}
