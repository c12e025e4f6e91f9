package com.android.contacts.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.android.contacts.ContactDetail;
import com.android.contacts.ContactsApplication;
import com.android.contacts.util.ContactDataRow;
import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * Long-press dialog of a contact: copies its name or one of its data rows to the clipboard.
 */
class LongPressRunnable implements DialogInterface.OnClickListener {
    private final Context context;
    private final String[] values;

    private LongPressRunnable(Context context, String[] values) {
        this.context = context;
        this.values = values;
    }

    static Dialog createDialog(Context context, ContactDetail contact) {
        ArrayList<String> values = new ArrayList<String>();
        // The name comes first when present, so index 0 is either the name or the first data row.
        if (contact.getDisplayName() != null) {
            values.add(contact.getDisplayName());
        }
        for (ContactDataRow row : contact.getDataRows()) {
            values.add(row.getText());
        }
        // The same array backs the list and the listener, so which indexes exactly the shown text.
        String[] items = values.toArray(new String[values.size()]);
        return new AlertDialog.Builder(context).setTitle(R.string.detail_copy)
                .setItems(items, new LongPressRunnable(context, items)).create();
    }

    public void onClick(DialogInterface dialog, int which) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, values[which]));
        ContactsApplication.showToast(R.string.detail_copied, 0);
    }
}
