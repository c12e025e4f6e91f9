package com.android.contacts.helper;

import android.net.Uri;

/**
 * The state of one voicemail source.
 */
public class StatusEntry {
    public final String sourcePackage;
    /**
     * null when the source gives no settings URI.
     */
    public final Uri settingsUri;

    public StatusEntry(String sourcePackage, Uri settingsUri) {
        this.sourcePackage = sourcePackage;
        this.settingsUri = settingsUri;
    }
}
