package com.android.contacts.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The account picker: a list of accounts and a cancel button.
 */
class AccountSelectionDialog extends AlertDialog {

    AccountSelectionDialog(Context context) {
        super(context);
    }

    void setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap reports its position as which; the dialog is not dismissed here, so
                // the listener must close it.
                listener.onClick(AccountSelectionDialog.this, position);
            }
        });
        // The list must be set before the dialog is shown.
        setView(list);
    }

    void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // The text is read from the resource when this is called.
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
    }
}
