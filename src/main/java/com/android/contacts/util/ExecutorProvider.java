/*
 * Supplies the executor that AsyncTaskExecutors returns in place of its defaults.
 */
package com.android.contacts.util;

public interface ExecutorProvider {
    TaskExecutor getExecutor();
}
