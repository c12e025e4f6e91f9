package com.android.contacts.preference;

/**
 * Told when the contacts sort option changes.
 */
public interface PreferenceChangeListener {
    /**
     * Called when either the sort order or the display order changes.
     */
    void onSortOptionChanged();
}
