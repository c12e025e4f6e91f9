package com.android.contacts.group;

/**
 * Flags a refresh, clears the selection, then leaves edit mode.
 */
class GroupBrowseRefreshRunnable implements Runnable {
    final GroupBrowseSlideHelper owner;

    GroupBrowseRefreshRunnable(GroupBrowseSlideHelper groupBrowseSlideHelper) {
        owner = groupBrowseSlideHelper;
    }

    @Override
    public void run() {
        // needsRefresh is set first so the animation end started by setEditMode can reload the
        // groups.
        owner.fragment.deleteMode = true;
        owner.fragment.callbacks.onSelectionCleared();
        owner.fragment.setSelectionEnabled(false);
    }
}
