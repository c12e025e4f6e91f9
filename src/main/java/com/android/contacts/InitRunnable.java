package com.android.contacts;

/**
 * Body of the application's init thread.
 */
class InitRunnable implements Runnable {
    private final ContactsApplication application;

    InitRunnable(ContactsApplication application) {
        this.application = application;
    }

    /**
     * Runs on the init thread, off the main thread.
     */
    public void run() {
        application.initializeComponents();
    }
}
