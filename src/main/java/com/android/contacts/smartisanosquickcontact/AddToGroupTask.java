/*
 * Runnable behind the group button. It either opens group selection directly or first lets the
 * user choose one of the contact's accounts in a MenuDialog. Profiles are refused with a toast.
 * When the helper uses layout callbacks, the layout's exit callback runs at the end.
 */
package com.android.contacts.smartisanosquickcontact;

import android.widget.Toast;

import com.draberen.contacts.R;

import java.util.ArrayList;

import mitara.app.MenuDialog;
import mitara.app.MenuDialogListAdapter;
import mitara.app.MenuDialogMultiAdapter;

class AddToGroupTask implements Runnable {
    final QuickContactHelper helper;

    AddToGroupTask(final QuickContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (!this.helper.mIsProfile) {
            final ArrayList<AccountClickListener> list = new ArrayList<AccountClickListener>();
            final ArrayList list2 = new ArrayList();
            final int loadAccounts = this.helper.loadAccounts(list2, list);
            // Direct path when a raw contact was set on the helper or the contact has exactly one
            // account. The id and account passed come from the last parseCursor, not from the
            // lists just loaded.
            if (this.helper.mRawContactId != -1L || loadAccounts == 1) {
                this.helper.openGroupSelection(this.helper.mContactRowId, this.helper.mAccountName, this.helper.mAccountType, "");
            } else {
                // The group-membership entries are dropped from the data map before the picker
                // opens.
                this.helper.mDataMap.remove("vnd.android.cursor.item/group_membership");
                final MenuDialog menuDialog = new MenuDialog(this.helper.mContext);
                // Up to five accounts use MenuDialogListAdapter with the listeners list directly.
                // Six or more use the multi adapter, where GroupItemClickListener maps the tapped
                // position back to the listener at the same index.
                if (loadAccounts <= 5) {
                    menuDialog.setAdapter(new MenuDialogListAdapter(this.helper.mContext, list2, list));
                } else {
                    menuDialog.setAdaper(new MenuDialogMultiAdapter(this.helper.mContext, list2), new GroupItemClickListener(this, list, menuDialog));
                }
                menuDialog.setTitle(new String(this.helper.mContext.getResources().getString(R.string.choose_an_account)));
                menuDialog.setNegativeButton(R.string.btn_cancel, new DismissDialogListener(this, menuDialog));
                menuDialog.show();
            }
        } else {
            if (this.helper.mUseLayoutCallbacks) {
                this.helper.mUMBLayout.createExitCallback().run();
            }
            Toast.makeText(this.helper.mContext.getApplicationContext(), R.string.unable_to_addto_groups, 0).show();
        }
        if (this.helper.mUseLayoutCallbacks) {
            this.helper.mUMBLayout.createExitCallback().run();
        }
    }
}
