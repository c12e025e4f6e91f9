package com.android.contacts.util;

import android.content.Context;

import com.android.contacts.ContactUtils;

/**
 * One-time set-up the contact screens rely on: date formats, voicemail number, animator scale.
 */
public class ContactsInitializer {
    private static ContactsInitializer instance;
    private final Context context;
    private boolean initialized;

    private ContactsInitializer(Context context) {
        this.context = context;
    }

    public static synchronized ContactsInitializer getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds an activity.
            instance = new ContactsInitializer(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void initialize() {
        if (!initialized) {
            ContactUtils.initDateTimeFormats();
            ContactUtils.loadVoiceMailNumber(context);
            ContactUtils.applyAnimatorScale(context);
            // Set only after all three steps, so if one throws, the next call repeats all of them.
            initialized = true;
        }
    }
}
