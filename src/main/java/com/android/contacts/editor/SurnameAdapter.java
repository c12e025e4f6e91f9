package com.android.contacts.editor;

import android.net.Uri;

import java.util.List;

/**
 * Listener of an aggregation suggestion: join with its raw contacts, or edit that contact.
 */
public interface SurnameAdapter {
    /**
     * rawContactIds holds the Long raw contact ids of the suggested contact.
     */
    void showJoinDialog(long contactId, List rawContactIds);

    void showEditDialog(Uri contactLookupUri);
}
