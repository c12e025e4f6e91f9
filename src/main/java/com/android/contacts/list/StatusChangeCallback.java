/*
 * Single-method callback that StatusObserver invokes after the observed status content changes.
 */
package com.android.contacts.list;

public interface StatusChangeCallback {
    void onStatusChanged();
}
