package com.android.contacts.list;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the cached groups when they change.
 */
class GroupObserver extends ContentObserver {
    final ContactDetailCacheManager manager;

    GroupObserver(ContactDetailCacheManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Drops a pending reload first, so a burst of changes queues at most one message 1.
        manager.workerHandler.removeMessages(1);
        manager.workerHandler.sendEmptyMessage(1);
    }
}
