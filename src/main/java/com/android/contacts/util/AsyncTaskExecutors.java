/*
 * Hands out TaskExecutor instances for running AsyncTasks and checks that tasks are submitted on
 * the main thread. When a provider is set, it supplies the executor for both getters. Otherwise
 * each call wraps one of the framework AsyncTask executors in a new SimpleAsyncTaskExecutor.
 */
package com.android.contacts.util;

import android.os.AsyncTask;
import android.os.Looper;

public final class AsyncTaskExecutors {
    private static ExecutorProvider provider;

    static {
        provider = null;
    }

    public static TaskExecutor getSerialExecutor() {
        TaskExecutor executor;
        synchronized (AsyncTaskExecutors.class) {
            if (provider != null) {
                executor = provider.getExecutor();
            } else {
                executor = new SimpleAsyncTaskExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
        return executor;
    }

    public static TaskExecutor getThreadPoolExecutor() {
        TaskExecutor executor;
        synchronized (AsyncTaskExecutors.class) {
            if (provider != null) {
                executor = provider.getExecutor();
            } else {
                executor = new SimpleAsyncTaskExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        return executor;
    }

    /**
     * Throws IllegalStateException, naming the calling thread, unless the current thread is the
     * main looper's thread.
     */
    public static void assertCalledFromUiThread() {
        com.google.common.base.Preconditions.checkState(Thread.currentThread() == Looper.getMainLooper().getThread(), "submit method must be called from ui thread, was: " + Thread.currentThread());
    }
}
