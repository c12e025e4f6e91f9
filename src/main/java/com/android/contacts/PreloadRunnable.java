package com.android.contacts;

import com.android.contacts.util.ContactPhotoDrawer;
import com.android.contacts.util.ContactsImageLoader;

/**
 * Warms up what the list tabs show first: date formats, the voicemail number and the photo
 * loaders.
 */
class PreloadRunnable implements Runnable {
    private final ContactsApplication application;
    private final int lastTab;

    PreloadRunnable(ContactsApplication application, int lastTab) {
        this.application = application;
        this.lastTab = lastTab;
    }

    /**
     * Creates these singletons early, so their first use on the main thread finds them ready.
     */
    public void run() {
        ContactUtils.initDateTimeFormats();
        ContactUtils.loadVoiceMailNumber(application);
        ContactInfo.getInstance(application).initialize();
        ContactPhotoDrawer.getInstance(application);
        ContactsImageLoader.getInstance(application);
    }
}
