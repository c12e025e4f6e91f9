/*
 * Adapts DialpadFragment to CacheStatus: refresh reloads the list unless the fragment has
 * suspended refreshes, isReady passes on list readiness, and isLoading returns the fragment's
 * resumed state.
 */
package com.android.contacts.dialpad;

class DialpadActivityCallbacks implements CacheStatus {
    final DialpadFragment fragment;

    DialpadActivityCallbacks(DialpadFragment dialpadFragment) {
        this.fragment = dialpadFragment;
    }

    @Override
    public void refresh() {
        // While refreshes are suspended the request is dropped, not queued.
        if (!this.fragment.isRefreshSuspended()) {
            this.fragment.refreshList();
        }
    }

    @Override
    public boolean isReady() {
        return this.fragment.isListReady();
    }

    @Override
    public boolean isLoading() {
        return this.fragment.isResumed();
    }
}
