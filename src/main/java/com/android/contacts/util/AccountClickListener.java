/*
 * Dialog click handler that dismisses the dialog and passes the account at the clicked position,
 * with a fixed action id, to AccountSelectionUtil.onImportOptionSelected.
 */
package com.android.contacts.util;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

public class AccountClickListener implements DialogInterface.OnClickListener {
    private final int actionId;
    protected final List accounts;
    private final Context context;

    /**
     * An empty or null list is only logged, not rejected, so construction always succeeds.
     */
    public AccountClickListener(Context context, List accountList, int actionId) {
        if (accountList == null || accountList.size() == 0) {
            Log.e("AccountSelectionUtil", "The size of Account list is 0.");
        }
        this.context = context;
        this.accounts = accountList;
        this.actionId = actionId;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the clicked row index, so the list must be in the same order as the rows the
        // dialog shows.
        AccountSelectionUtil.onImportOptionSelected(this.context, this.actionId, (AccountWithDataSet) this.accounts.get(which));
    }
}
