package com.android.contacts.activities;

/**
 * Told when its tab becomes the shown one or stops being it.
 */
public interface VisibilityListener {
    /**
     * Called on both changes; visible is false when the tab is left.
     */
    void setUserVisible(boolean visible);
}
