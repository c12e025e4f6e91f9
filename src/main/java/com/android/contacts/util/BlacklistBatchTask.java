/*
 * Inserts or deletes a list of blacklist rows on a background thread and reports the outcome to
 * the manager's listener on the UI thread. One ContentProviderOperation is built for each entry
 * with a non-blank number, and all of them are applied in one batch through the provider
 * authority. The Boolean result encodes the action: true after a successful insert, false after a
 * successful removal, and null on failure, in which case no callback fires.
 */
package com.android.contacts.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

class BlacklistBatchTask extends AsyncTask {
    private int action;
    private ContentResolver resolver;
    final BlacklistManager manager;

    @Override
    protected Object doInBackground(Object... objArr) {
        // Only the first list passed to execute is used.
        return executeBatch((ArrayList[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        notifyListener((Boolean) obj);
    }

    public BlacklistBatchTask(BlacklistManager manager, int action, ContentResolver resolver) {
        super();
        this.manager = manager;
        this.action = action;
        this.resolver = resolver;
    }

    // Action 1 inserts the entries into the blacklist, action 2 removes them
    protected Boolean executeBatch(ArrayList... args) {
        // Each map must hold a String under "number", because it is trimmed without a null check;
        // "name" and "photo" are optional.
        ArrayList<HashMap<String, Object>> contentList = args[0];
        String number;
        if (this.action == 1) {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            for (HashMap<String, Object> entry : contentList) {
                number = (String) entry.get("number");
                // Blank or whitespace-only numbers produce no operation, so those entries are
                // dropped from the batch.
                if (!TextUtils.isEmpty(number.trim())) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(BlacklistManager.BLACKLIST_URI);
                    builder.withValue("bl_phone_number", number);
                    String name = (String) entry.get("name");
                    if (!TextUtils.isEmpty(name)) {
                        builder.withValue("bl_note", name);
                    }
                    byte[] photo = (byte[]) entry.get("photo");
                    if (photo != null && photo.length > 0) {
                        builder.withValue("bl_photo", photo);
                    }
                    operations.add(builder.build());
                }
            }
            try {
                // A RemoteException or OperationApplicationException is printed, and the method
                // then falls through to return null.
                this.resolver.applyBatch("com.mitara.nodisturb.provider", operations);
                return Boolean.valueOf(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        } else if (this.action != 2) {
            // Any action other than 1 or 2 aborts the background work with this exception.
            throw new IllegalArgumentException("error action for this task.");
        } else {
            ArrayList<ContentProviderOperation> operations2 = new ArrayList();
            for (HashMap<String, Object> entry : contentList) {
                number = (String) entry.get("number");
                if (!TextUtils.isEmpty(number.trim())) {
                    String[] selectionArgs = new String[]{number};
                    ContentProviderOperation.Builder removeBuilder = ContentProviderOperation.newDelete(BlacklistManager.BLACKLIST_URI);
                    removeBuilder.withSelection("PHONE_NUMBERS_EQUAL(bl_phone_number, ?)", selectionArgs);
                    operations2.add(removeBuilder.build());
                }
            }
            try {
                this.resolver.applyBatch("com.mitara.nodisturb.provider", operations2);
                // Here false means the removal succeeded, because listeners read the flag as added
                // versus removed.
                return Boolean.valueOf(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void notifyListener(Boolean addOrRemove) {
        // Null results from failed batches are ignored, and isUpdate is always true because this
        // task only changes data.
        if (addOrRemove != null && this.manager.listener != null) {
            this.manager.listener.onResult(addOrRemove.booleanValue(), true);
        }
    }
}
