/*
 * Item-click handler for the multi-adapter account picker. It forwards a tap to the matching
 * AccountClickListener and then dismisses the dialog.
 */
package com.android.contacts.smartisanosquickcontact;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import mitara.app.MenuDialog;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    private final MenuDialog dialog;
    private final ArrayList clickListeners;

    GroupItemClickListener(final AddToGroupTask addToGroupTask, final ArrayList clickListeners, final MenuDialog dialog) {
        this.clickListeners = clickListeners;
        this.dialog = dialog;
    }

    /**
     * Position can index clickListeners because loadAccounts fills the labels and the listeners in
     * the same order, one pair per account.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long n) {
        ((View.OnClickListener) this.clickListeners.get(position)).onClick(view);
        this.dialog.dismiss();
    }
}
