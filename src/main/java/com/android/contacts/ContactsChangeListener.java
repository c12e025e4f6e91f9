package com.android.contacts;

/**
 * Told by the contacts tab that it changed contacts, so the host can reload the other tabs.
 */
public interface ContactsChangeListener {
    void notifyContactsChanged();
}
