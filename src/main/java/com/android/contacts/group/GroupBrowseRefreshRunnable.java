package com.android.contacts.group;

/**
 * Flags the delete, clears the selection, then leaves edit mode.
 */
class GroupBrowseRefreshRunnable implements Runnable {
    final GroupBrowseSlideHelper owner;

    GroupBrowseRefreshRunnable(GroupBrowseSlideHelper groupBrowseSlideHelper) {
        owner = groupBrowseSlideHelper;
    }

    @Override
    public void run() {
        // deletePending is set first so the animation end started by setEditMode deletes the
        // groups.
        owner.fragment.deletePending = true;
        owner.fragment.callbacks.onSelectionCleared();
        owner.fragment.setSelectionEnabled(false);
    }
}
