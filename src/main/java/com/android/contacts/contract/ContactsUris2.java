package com.android.contacts.contract;

import android.net.Uri;

/**
 * Photo uris of the app's provider.
 */
public class ContactsUris2 {
    public static final Uri DISPLAY_PHOTO_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "display_photo");
    /**
     * Both sit directly under the provider root, not under contacts.
     */
    public static final Uri thumbnailUri = Uri.withAppendedPath(ContactUriBuilder.contentUri, "photo_dimensions");
}
