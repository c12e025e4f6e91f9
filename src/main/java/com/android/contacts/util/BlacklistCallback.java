/*
 * Receives a blacklist outcome and whether a data change produced it.
 */
package com.android.contacts.util;

public interface BlacklistCallback {
    void onResult(boolean result, boolean isUpdate);
}
