package com.android.contacts;

import com.android.contacts.dialpad.T9SearchManager;
import com.android.contacts.util.ContactsInitializer;

/**
 * Loads the dialpad's search data in the background when the app opens on another tab.
 */
class PreloadThread extends Thread {
    private final ContactsApplication application;

    PreloadThread(ContactsApplication application) {
        super("PreloadThread");
        this.application = application;
    }

    @Override
    public void run() {
        // The initializer runs before the search manager is created.
        ContactsInitializer.getInstance(application).initialize();
        T9SearchManager.getInstance(application);
    }
}
