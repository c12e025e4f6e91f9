package com.android.contacts.editor;

import android.net.Uri;

import com.android.contacts.ContactDetail;

/**
 * The contact of the call in progress as the editor last saved it, with its custom ringtone.
 */
public class CallEvent {
    private static CallEvent instance;
    private ContactDetail contact;
    private Uri customRingtone;

    /**
     * One shared instance. It is synchronized so two threads cannot each create one.
     */
    public static synchronized CallEvent getInstance() {
        if (instance == null) {
            instance = new CallEvent();
        }
        return instance;
    }

    public Uri getContactUri() {
        return contact == null ? null : contact.getLookupUri();
    }

    public ContactDetail getContact() {
        return contact;
    }

    public void setContact(ContactDetail contact) {
        this.contact = contact;
    }

    public void clearContact() {
        // The ringtone is cleared too, so a later contact does not inherit it.
        contact = null;
        customRingtone = null;
    }

    public Uri getCustomRingtone() {
        return customRingtone;
    }

    public void setCustomRingtone(Uri ringtone) {
        customRingtone = ringtone;
    }
}
