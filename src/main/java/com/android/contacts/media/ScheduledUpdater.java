/*
 * Drives periodic position updates: the executor calls run at a fixed rate, and run posts an
 * UpdateRunnable through the controls. lock guards future, which UpdateRunnable also checks, so a
 * tick posted before stop does nothing after it.
 */
package com.android.contacts.media;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ScheduledUpdater implements Runnable {
    final Object lock = new Object();
    final PlayerController owner;
    private final Runnable updateTask = new UpdateRunnable(this);
    private final ScheduledExecutorService executor;
    private final int periodMillis;
    ScheduledFuture future;

    public ScheduledUpdater(PlayerController controller, ScheduledExecutorService executor, int period) {
        this.owner = controller;
        this.executor = executor;
        this.periodMillis = period;
    }

    @Override
    public void run() {
        this.owner.controls.post(this.updateTask);
    }

    /**
     * Cancels any earlier schedule so one series runs at a time, then starts with no delay and
     * repeats every periodMillis.
     */
    public void start(int period, int fudge) {
        synchronized (this.lock) {
            if (this.future != null) {
                this.future.cancel(false);
            }
            this.future = this.executor.scheduleAtFixedRate(this, 0, (long) this.periodMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * cancel(false) lets a running tick finish; nulling future under the lock makes updates
     * already posted return early.
     */
    public void stop() {
        synchronized (this.lock) {
            if (this.future != null) {
                this.future.cancel(false);
                this.future = null;
            }
        }
    }
}
