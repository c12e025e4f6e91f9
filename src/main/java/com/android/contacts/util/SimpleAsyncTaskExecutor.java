/*
 * Starts AsyncTasks on a given Executor and must be called from the main thread. Each call wraps
 * that executor so that a rejected command is logged and passed to the application's executor
 * instead of failing the task.
 */
package com.android.contacts.util;

import android.os.AsyncTask;
import android.util.Log;

import com.android.contacts.ContactsApplication;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

class SimpleAsyncTaskExecutor implements TaskExecutor {
    private final Executor executor;

    public SimpleAsyncTaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public AsyncTask executeTask(Object taskId, AsyncTask task, Object... params) {
        // This throws IllegalStateException when called off the main thread, before the task
        // starts.
        AsyncTaskExecutors.assertCalledFromUiThread();
        // executeOnExecutor must itself run on the main thread, and it returns the same task.
        return task.executeOnExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                try {
                    executor.execute(command);
                } catch (RejectedExecutionException e) {
                    Log.e("AsyncTaskExecutors", "RejectedExecutionException occured when task execute on SimpleAsyncTaskExecutor.\n" + e);
                    // Retry on the application's executor when this one is saturated
                    ContactsApplication.getExecutor().execute(command);
                }
            }
        }, params);
    }
}
