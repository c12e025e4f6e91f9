/*
 * AsyncTask base that holds its target only weakly and forwards each lifecycle step to a hook that
 * takes the target, only while the target is still reachable. Once the target is collected, the
 * pre- and post-execute hooks are skipped, and doInBackground returns null without calling
 * doInBackgroundTarget.
 */
package com.android.contacts.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakTargetAsyncTask extends AsyncTask {
    protected WeakReference target;

    public WeakTargetAsyncTask(Object obj) {
        this.target = new WeakReference(obj);
    }

    protected abstract Object doInBackgroundTarget(Object obj, Object... params);

    protected void onPreExecuteTarget(Object obj) {
    }

    protected void onResultReceived(Object obj, Object result) {
    }

    protected final void onPreExecute() {
        Object obj = this.target.get();
        if (obj != null) {
            onPreExecuteTarget(obj);
        }
    }

    protected final Object doInBackground(Object... params) {
        Object obj = this.target.get();
        return obj != null ? doInBackgroundTarget(obj, params) : null;
    }

    protected final void onPostExecute(Object result) {
        Object obj = this.target.get();
        if (obj != null) {
            onResultReceived(obj, result);
        }
    }
}
