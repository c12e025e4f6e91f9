/*
 * Deletes selected call log rows in the background: from a list of row ids in the app's call log
 * provider it reads each row's linked system call log id, deletes those system rows, and only if
 * at least one was removed deletes the app's own rows. execute must get the id list as its first
 * argument, because doInBackground casts the varargs to ArrayList[]. When the work finishes,
 * onPostExecute refreshes the fragment's adapter, clears its deleting flag and leaves editing
 * mode.
 */
package com.android.contacts.calllog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;

import com.android.providers.contacts.calllog.CallLogUris;

import java.util.ArrayList;
import java.util.Iterator;

class CallLogDeleteTask extends AsyncTask {
    final CallLogFragment fragment;
    private ContentResolver resolver;

    protected Object doInBackground(Object... objArr) {
        return deleteCalls((ArrayList[]) objArr);
    }

    protected void onPostExecute(Object obj) {
        onCallLogsDeleted((Void) obj);
    }

    public CallLogDeleteTask(CallLogFragment callLogFragment, ContentResolver contentResolver) {
        fragment = callLogFragment;
        this.resolver = contentResolver;
    }

    protected Void deleteCalls(ArrayList... arrayListArr) {
        ArrayList arrayList = arrayListArr[0];
        // A null or empty list skips every query, but the task still completes, so
        // onCallLogsDeleted still resets the fragment.
        if (!(arrayList == null || arrayList.isEmpty())) {
            ArrayList arrayList2 = new ArrayList();
            StringBuilder mIdList = buildIdSelection(arrayList);
            // Collect the system call log ids linked to the selected rows
            Cursor query = resolver.query(CallLogUris.CONTENT_URI, new String[]{"android_calls_id"}, mIdList.toString(), null, null);
            if (query != null) {
                while (query.moveToNext()) {
                    arrayList2.add(Long.valueOf(query.getLong(0)));
                }
                query.close();
            }
            StringBuilder mCallLogIdList = buildIdSelection(arrayList2);
            // The app's rows are removed only after system rows were deleted, so when nothing is
            // deleted from CallLog.Calls both tables keep their rows.
            if (resolver.delete(CallLog.Calls.CONTENT_URI, mCallLogIdList.toString(), null) > 0) {
                resolver.delete(CallLogUris.CONTENT_URI, mIdList.toString(), null);
            }
        }
        return null;
    }

    /**
     * Builds an IN selection from Long ids, so [5, 9] becomes "_id IN (5, 9)"; any element that is
     * not a Long throws ClassCastException.
     */
    public StringBuilder buildIdSelection(ArrayList arrayList) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirstItem = true;
        stringBuilder.append("_id IN (");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long valueOf = (Long) it.next();
            if (isFirstItem) {
                isFirstItem = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append(valueOf);
        }
        return stringBuilder.append(")");
    }

    /**
     * Runs on the main thread via onPostExecute, so the fragment's adapter and flags are changed
     * there and not on the background thread.
     */
    protected void onCallLogsDeleted(Void r3) {
        if (fragment.adapter != null) {
            fragment.adapter.onItemsDeleted();
        }
        fragment.deleting = false;
        fragment.exitEditing(true);
    }
}
