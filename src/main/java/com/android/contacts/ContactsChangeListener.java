package com.android.contacts;

/**
 * Told by the contacts tab that it changed contacts, so the host can reload the other tabs.
 */
public interface ContactsChangeListener {
    /**
     * Called after the contacts tab has changed contacts, so the host can reload its other tabs.
     */
    void notifyContactsChanged();

    // Around the list's delete slide: the host keeps its tabs still meanwhile.
    void onDeleteStart();

    /**
     * Pairs with onDeleteStart; the host holds its tabs still until this call arrives.
     */
    void onDeleteEnd();
}
