/*
 * Background thread that sends the lookup key of each item in the favorites adapter to
 * ContactSaveService with RESET.
 */
package com.android.contacts.list;

import com.android.contacts.ContactSaveService;
import com.android.contacts.SaveAction;

import java.util.List;

class ResetContactsThread extends Thread {
    final PhoneFavoriteFragment fragment;

    ResetContactsThread(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        try {
            List items = this.fragment.adapter.getItems();
            String[] lookupKeys = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                lookupKeys[i] = ((ContactItem) items.get(i)).lookupKey;
            }
            ContactSaveService.start(this.fragment.getActivity(), lookupKeys, SaveAction.RESET);
        } finally {
            this.fragment.savedPositionA = -1;
            this.fragment.savedPositionB = -1;
            this.fragment.handler.sendEmptyMessageDelayed(1, 0);
        }
    }
}
