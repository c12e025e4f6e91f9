package com.android.contacts;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Copies the phone's call log into the app's provider whenever it changes.
 */
class CallLogObserver extends ContentObserver {
    private final ContactsApplication application;

    CallLogObserver(ContactsApplication application, Handler handler) {
        super(handler);
        this.application = application;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, so every change starts a copy. setPackage matters because the
        // platform refuses to start a service from an implicit intent.
        application.startService(new Intent("android.intent.calls_changed").setPackage(application.getPackageName()));
    }
}
