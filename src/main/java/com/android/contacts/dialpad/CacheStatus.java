/*
 * Lets a caller ask a cache to refresh and check whether it is ready or still loading.
 */
package com.android.contacts.dialpad;

public interface CacheStatus {
    public void refresh();

    public boolean isReady();

    public boolean isLoading();
}
