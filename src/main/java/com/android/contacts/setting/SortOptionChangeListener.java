/*
 * Listens for sort preference changes and has the sort and display options activity refresh its
 * options whenever the sort order changes.
 */
package com.android.contacts.setting;

import com.android.contacts.preference.PreferenceChangeListener;

class SortOptionChangeListener implements PreferenceChangeListener {

    final SortAndDisplayOptionsActivity activity;

    SortOptionChangeListener(SortAndDisplayOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortOptionChanged() {
        activity.refreshOptions();
    }
}
