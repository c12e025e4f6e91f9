/*
 * Lists the events the group list adapter raises: editing or opening a group by URI, and changes
 * in the selected count.
 */
package com.android.contacts.group;

import android.net.Uri;

public interface GroupListCallbacks {
    public void onEditGroup(Uri groupUri);
    public void onOpenGroup(Uri groupUri);
    public void onSelectionChanged(int selectedCount);
}
