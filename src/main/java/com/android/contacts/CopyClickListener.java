package com.android.contacts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.draberen.contacts.R;

/**
 * Copies a follow handle to the clipboard.
 */
class CopyClickListener implements View.OnClickListener {
    private final Context context;
    private final String content;

    CopyClickListener(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    /**
     * The clip has no label; the handle is copied as plain text and a toast confirms it.
     */
    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever was on the clipboard before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
        Toast.makeText(context, R.string.follow_copied, Toast.LENGTH_SHORT).show();
    }
}
