/*
 * Hands the captured names, converted to a String array, to ContactSaveService with ADD. Every
 * list element must be a String, or toArray throws.
 */
package com.android.contacts.list;

import com.android.contacts.ContactSaveService;
import com.android.contacts.SaveAction;

import java.util.ArrayList;

class SaveContactsRunnable implements Runnable {
    private final ArrayList contactNames;
    final PhoneFavoriteFragment fragment;

    SaveContactsRunnable(PhoneFavoriteFragment fragment, ArrayList contactNames) {
        this.fragment = fragment;
        this.contactNames = contactNames;
    }

    @Override
    public void run() {
        ContactSaveService.start(this.fragment.getActivity(), (String[]) this.contactNames.toArray(new String[0]), SaveAction.ADD);
    }
}
