package com.android.contacts.list;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread steps of the favourites tab: 1 edits reset, 2 reload, 3 list bound, 4 favourites
 * loaded.
 */
class FavoriteHandler extends Handler {
    final PhoneFavoriteFragment fragment;

    FavoriteHandler(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The progress dialog closes before edit mode is left.
                fragment.dismissProgressDialog();
                fragment.exitEditMode();
                break;
            case 2:
                fragment.triggerLoad();
                break;
            case 3:
                fragment.updateButtonVisibility();
                break;
            case 4:
                // A load that lands during edit mode or its animation only marks the list dirty,
                // so the rows being edited are not replaced under the user.
                if (fragment.editAnimating || fragment.inEditMode) {
                    fragment.dirty = true;
                } else {
                    fragment.setupAdapter();
                }
                break;
        }
    }
}
