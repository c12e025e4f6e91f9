/*
 * Builds the account-picker dialog and starts vCard import for a chosen account.
 * createAccountSelectionDialog fills an AccountSelectionDialog with an AccountListAdapter and a
 * cancel button. A listener such as AccountClickListener then calls onImportOptionSelected, which
 * for the SD-card import action calls startImportVCard. The static importPending and pendingUri
 * let a caller stage a uri for the next import to open; both are reset after use.
 */
package com.android.contacts.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.vcard.ImportVCardActivity;
import com.draberen.contacts.R;

import java.util.List;

public class AccountSelectionUtil {
    /**
     * Shared by all callers; set both before startImportVCard so the next import views pendingUri.
     */
    public static boolean importPending = false;
    public static Uri pendingUri;

    public static Dialog createAccountSelectionDialog(Context context, int titleId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        return createAccountSelectionDialog(context, titleId, onClickListener, onCancelListener, null);
    }

    /**
     * A null listener becomes one that only dismisses, and a null accountList falls back to
     * group-writable accounts. The logged count is of contact-writable accounts, not of the list
     * shown.
     */
    public static Dialog createAccountSelectionDialog(Context context, int titleId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener, List accountList) {
        Log.i("AccountSelectionUtil", "The number of available accounts: " + AccountTypeManager.getInstance(context).getAccounts(true).size());
        if (onClickListener == null) {
            onClickListener = new DismissDialogClickListener();
        }
        DialogInterface.OnClickListener cancelListener = new CancelDialogClickListener();
        AccountListAdapter accountAdapter = accountList == null ? new AccountListAdapter(context, AccountFilter.ACCOUNTS_GROUP_WRITABLE) : new AccountListAdapter(context, accountList);
        AccountSelectionDialog accountSelectionDialog = new AccountSelectionDialog(context);
        accountSelectionDialog.setTitle(context.getString(titleId));
        accountSelectionDialog.setAdapter(accountAdapter, onClickListener);
        accountSelectionDialog.setNegativeButton(R.string.btn_cancel, cancelListener);
        accountSelectionDialog.setCanceledOnTouchOutside(true);
        return accountSelectionDialog;
    }

    /**
     * Only the SD-card import id starts anything; any other id is ignored.
     */
    public static void onImportOptionSelected(Context context, int actionId, AccountWithDataSet account) {
        switch (actionId) {
            case R.id.btn_import_from_sdcard:
                startImportVCard(context, account);
                return;
            default:
                return;
        }
    }

    public static void startImportVCard(Context context, AccountWithDataSet account) {
        Intent importVCardIntent = new Intent(context, ImportVCardActivity.class);
        // A null account leaves out all three account extras, so the import activity gets no
        // target account.
        if (account != null) {
            importVCardIntent.putExtra("account_name", account.name);
            importVCardIntent.putExtra("account_type", account.type);
            importVCardIntent.putExtra("data_set", account.dataSet);
        }
        if (importPending) {
            importVCardIntent.setAction("android.intent.action.VIEW");
            importVCardIntent.setData(pendingUri);
        }
        // Reset after the intent is built, so a staged uri is used by one import only.
        importPending = false;
        pendingUri = null;
        context.startActivity(importVCardIntent);
    }
}
