package com.android.contacts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.draberen.contacts.R;

/**
 * A row of the contact menu: puts the target text on the clipboard.
 */
class CopyMenuItem implements View.OnClickListener {
    private final Context context;
    private final String target;
    private final String name;
    private final String[] mimetypes;

    CopyMenuItem(Context context, String target, String name, String[] mimetypes) {
        this.context = context;
        this.target = target;
        this.name = name;
        this.mimetypes = mimetypes;
    }

    /**
     * The clip is labelled with the name and holds the target as plain text; a short toast
     * confirms the copy.
     */
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(name, target));
        Toast.makeText(context, R.string.copy_text, Toast.LENGTH_SHORT).show();
    }
}
