package com.android.contacts.list;

import android.content.Context;

/**
 * The "contactListFilter" service: one per process, shared by the list screens.
 */
public class ContactListFilterController {
    private static ContactListFilterController instance;
    private final Context context;

    private ContactListFilterController(Context context) {
        this.context = context;
    }

    public static synchronized ContactListFilterController getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the static instance does
            // not hold an activity.
            instance = new ContactListFilterController(context.getApplicationContext());
        }
        return instance;
    }
}
