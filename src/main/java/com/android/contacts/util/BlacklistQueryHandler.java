/*
 * Receives completion callbacks for the manager's asynchronous provider calls and turns each one
 * into a boolean for the manager's listener. The token decides the meaning. Tokens 1 and 4 are
 * lookups reported with isUpdate false, token 2 is an insert and token 3 a delete, both reported
 * with isUpdate true. Other tokens are ignored.
 */
package com.android.contacts.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

class BlacklistQueryHandler extends AsyncQueryHandler {
    final BlacklistManager manager;

    public BlacklistQueryHandler(BlacklistManager manager, ContentResolver resolver) {
        super(resolver);
        this.manager = manager;
    }

    // Token 1: single number lookup, token 4: lookup of several numbers
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        boolean result;
        if (token == 1) {
            try {
                // The result is true when the cursor has at least one row; a null cursor counts as
                // not blacklisted.
                result = cursor != null && cursor.moveToFirst();
                if (this.manager.listener != null) {
                    this.manager.listener.onResult(result, false);
                }
            } finally {
                // Closing in finally releases the cursor even if the listener throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (token == 4) {
            try {
                result = cursor != null && cursor.getCount() > 0;
                if (this.manager.listener != null) {
                    this.manager.listener.onResult(result, false);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        if (token == 3) {
            // The result is true only when no row was deleted, so false signals a removal, as it
            // does in the batch task.
            boolean remove = result <= 0;
            if (this.manager.listener != null) {
                this.manager.listener.onResult(remove, true);
            }
        }
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        if (token == 2) {
            boolean add;
            if (uri != null) {
                add = true;
            } else {
                add = false;
            }
            if (this.manager.listener != null) {
                this.manager.listener.onResult(add, true);
            }
        }
    }
}
