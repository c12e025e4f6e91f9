package com.daltedex.utils.debug;

import android.os.AsyncTask;

/**
 * Adds no members to AsyncTask.
 */
public abstract class TAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
