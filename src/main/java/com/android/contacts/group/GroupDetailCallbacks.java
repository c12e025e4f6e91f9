/*
 * Lists the events the group detail screen reports to its host: member taps, checked-count
 * changes, selection clearing and selection-mode changes.
 */
package com.android.contacts.group;

import android.net.Uri;

public interface GroupDetailCallbacks {
    void onMemberClick(Uri contactUri);
    void onCountChanged(int count);
    void onSelectionCleared();
    void onModeChanged(boolean selectionMode);
}
