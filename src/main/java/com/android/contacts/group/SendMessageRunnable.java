package com.android.contacts.group;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the message editor for the checked numbers, then leaves send mode on the main thread.
 */
class SendMessageRunnable implements Runnable {
    final GroupDetailFragment fragment;

    SendMessageRunnable(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Checked numbers are joined with ";" into a single smsto address. For example, two
        // numbers give "123;456".
        String numbers = TextUtils.join(";", fragment.sendMessageAdapter.getCheckedItems().values());
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", numbers, null));
        fragment.startActivity(intent);
        // Posted to the fragment's handler, so edit mode ends on that handler's thread and not on
        // whichever thread runs this.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.cancelEditMode();
            }
        });
    }
}
