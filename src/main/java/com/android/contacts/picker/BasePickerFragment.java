package com.android.contacts.picker;

import android.content.ContentUris;

import com.android.contacts.contract.ContactUriBuilder;

/**
 * Single contact picker: a tap returns that one contact.
 */
public class BasePickerFragment extends BaseContactPickerFragment {

    public BasePickerFragment() {
        setMode(SelectionMode.SINGLE);
    }

    /**
     * Nothing happens without a listener. The uri is ContactUriBuilder.CONTENT_URI with contactId
     * appended, e.g. .../42.
     */
    public void pickEntry(long contactId, String accountName) {
        if (pickListener != null) {
            pickListener.onContactPicked(ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, contactId), accountName);
        }
    }
}
