package com.android.contacts.activities;

/**
 * A tab that may use the back key itself (to leave its edit mode); returns true when the host may
 * go on with back.
 */
public interface BackPressHandler {
    /**
     * False means the tab used the press and the host goes no further.
     */
    boolean onBackPressed();
}
