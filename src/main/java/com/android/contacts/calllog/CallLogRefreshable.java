/*
 * Declares a single refresh() hook for objects that can be asked to refresh.
 */
package com.android.contacts.calllog;

public interface CallLogRefreshable {
    void refresh();
}
