package com.android.contacts;

/**
 * Receives the result of ContactUtils.lookupAsync, on the lookup thread.
 */
public interface ContactInfoCallback {
    /**
     * Runs on the lookup thread: post to the main thread before touching views.
     */
    void onDataLoaded(ContactInfo2 result);
}
