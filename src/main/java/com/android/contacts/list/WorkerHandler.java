package com.android.contacts.list;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Loader-thread work of ContactDetailCacheManager: 1 loads the groups, 2 the rows of the given
 * contact URIs, 3 the given call log rows.
 */
class WorkerHandler extends Handler {
    final ContactDetailCacheManager manager;

    WorkerHandler(ContactDetailCacheManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    /**
     * Runs on the looper passed in. msg.obj must be a Uri[] for 2 and a long[] for 3, or the cast
     * throws. Other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                manager.loadGroups();
                break;
            case 2:
                manager.loadCursorsForUris((Uri[]) msg.obj);
                break;
            case 3:
                manager.loadCallLog((long[]) msg.obj);
                break;
            default:
                break;
        }
    }
}
