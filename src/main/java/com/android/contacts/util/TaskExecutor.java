/*
 * Abstraction for executing an AsyncTask, given an extra object and the task's parameters, that
 * returns the task.
 */
package com.android.contacts.util;

import android.os.AsyncTask;

public interface TaskExecutor {
    AsyncTask executeTask(Object obj, AsyncTask asyncTask, Object... objArr);
}
