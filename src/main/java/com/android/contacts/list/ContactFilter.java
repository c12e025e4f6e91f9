package com.android.contacts.list;

/**
 * Decides which contacts an expandable list shows.
 */
public interface ContactFilter {
    /**
     * Returns true when the contact with this id belongs in the list.
     */
    boolean accept(long contactId);
}
