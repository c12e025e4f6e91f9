/*
 * Receives the data cursor, whether cached or from the async query, and rebuilds the helper's
 * state in a fixed order: parse, add photo items, take the phone list and partition it. It then
 * updates the avatar and the host's cache, and with layout callbacks shows the panel.
 */
package com.android.contacts.smartisanosquickcontact;

import android.database.Cursor;

import com.android.contacts.util.QueryListener;

import java.util.ArrayList;

class QuickContactQueryCallback implements QueryListener {
    final QuickContactHelper helper;

    QuickContactQueryCallback(final QuickContactHelper helper) {
        this.helper = helper;
    }

    /**
     * Synchronized on this callback, so a cached delivery and the query result never rebuild the
     * map at the same time.
     */
    @Override
    public synchronized void onQueryResult(final int n, final Object o, final Cursor cursor) {
        this.helper.parseCursor(cursor);
        this.helper.addPhotoItems();
        this.helper.mPhoneItems = this.helper.mDataMap.get("vnd.android.cursor.item/phone_v2");
        if (this.helper.mPhoneItems != null) {
            this.helper.partitionItems(this.helper.mPhoneItems);
        } else if (this.helper.mUseLayoutCallbacks) {
            this.helper.mUMBLayout.updateStarButton(false);
        } else {
            this.helper.updateStarIcon(false);
        }
        this.helper.updateAvatarVisibility(this.helper.mDataMap);
        long quickContactCacheId;
        // The cache id is the raw contact id when set, otherwise mContactId as just read by
        // parseCursor.
        if (this.helper.mRawContactId != -1L) {
            quickContactCacheId = this.helper.mRawContactId;
        } else {
            quickContactCacheId = this.helper.mContactId;
        }
        this.helper.mCallbackHost.setQuickContactCacheId(quickContactCacheId);
        this.helper.mCallbackHost.setQuickContactHelperCache(this.helper);
        this.helper.mCallbackHost.setHasAddedTime(this.helper.mHasAddedTime);
        if (this.helper.mUseLayoutCallbacks) {
            // The layout runs StopAnimationTask, which clears its animating flag.
            this.helper.mUMBLayout.showQuickContact(new StopAnimationTask(this));
        }
    }
}
