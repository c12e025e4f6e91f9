package com.android.contacts.activities;

/**
 * The contacts tab's display mode (all, by group, by city ...); false when refused.
 */
public interface DisplayModeListener {
    /**
     * Implementations may refuse a mode, so callers must check the returned value.
     */
    boolean setDisplayMode(int mode);
}
