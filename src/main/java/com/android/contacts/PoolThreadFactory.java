package com.android.contacts;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the application's executor.
 */
class PoolThreadFactory implements ThreadFactory {
    /**
     * Numbers start at 1. The counter is atomic because the executor can ask for threads from
     * several threads at once.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "ContactsApplication #" + count.getAndIncrement());
    }
}
