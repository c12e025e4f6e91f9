/*
 * Runs after a group list animation ends. It sets the adapter's selection mode to the value
 * captured by the animation listener, then refreshes the adapter, passing false.
 */
package com.android.contacts.group;

class GroupBrowseUpdateRunnable implements Runnable {
    final GroupBrowseAnimationListener owner;
    private final boolean checked;

    GroupBrowseUpdateRunnable(GroupBrowseAnimationListener groupBrowseAnimationListener,
            boolean isChecked) {
        this.owner = groupBrowseAnimationListener;
        this.checked = isChecked;
    }

    @Override
    public void run() {
        owner.fragment.adapter.setSelectionMode(this.checked);
        owner.fragment.adapter.refresh(false);
    }
}
