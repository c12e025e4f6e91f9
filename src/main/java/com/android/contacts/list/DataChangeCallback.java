/*
 * Callback invoked with no arguments when the underlying data changes.
 */
package com.android.contacts.list;

public interface DataChangeCallback {
    public void onDataChanged();
}
