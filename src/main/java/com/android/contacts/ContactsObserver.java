package com.android.contacts;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Copies the phone's contacts into the app's provider whenever they change.
 */
class ContactsObserver extends ContentObserver {
    private final ContactsApplication application;

    ContactsObserver(ContactsApplication application, Handler handler) {
        super(handler);
        this.application = application;
    }

    /**
     * Runs on the handler's thread for every change, including the app's own writes (selfChange is
     * ignored), so each change starts the copy service once more.
     */
    @Override
    public void onChange(boolean selfChange) {
        // Setting the package keeps this implicit action inside the app, so only its own service
        // can receive it.
        application.startService(new Intent("android.intent.contacts_changed").setPackage(application.getPackageName()));
    }
}
