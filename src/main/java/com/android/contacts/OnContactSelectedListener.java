package com.android.contacts;

/**
 * Told which contact of a split list was picked.
 */
public interface OnContactSelectedListener {
    /**
     * Gets the raw contact id, not the aggregate contact id.
     */
    void onContactSelected(long rawContactId);
}
