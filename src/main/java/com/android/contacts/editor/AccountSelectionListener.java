package com.android.contacts.editor;

import android.os.Bundle;

import com.android.contacts.model.AccountWithDataSet;

/**
 * Told which account was chosen in an AccountPickerDialog, with the extras given to show().
 */
public interface AccountSelectionListener {
    void onAccountSelected(AccountWithDataSet account, Bundle extras);

    /**
     * Called on cancel only, never together with onAccountSelected for the same dialog.
     */
    void onAccountSelectionCanceled();
}
