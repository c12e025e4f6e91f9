/*
 * Background thread that keeps up to 10 inflated member tile views in fragment.cachedViews until
 * stopInflating is set.
 */
package com.android.contacts.group;

import android.view.LayoutInflater;
import android.view.View;

import com.draberen.contacts.R;

class GroupDetailViewPreloader extends Thread {

    final GroupDetailFragment fragment;
    private final LayoutInflater inflater;

    GroupDetailViewPreloader(GroupDetailFragment groupDetailFragment, LayoutInflater layoutInflater) {
        this.fragment = groupDetailFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public void run() {
        while (!fragment.stopInflating) {
            // With fewer than 10 cached views it inflates another one without a parent. At 10 or
            // more it waits on cachedViews until notified on that object, then checks both
            // conditions again.
            if (fragment.cachedViews.size() < 10) {
                View pendingView = inflater.inflate(R.layout.contact_tile_starred_quick_contact, null);
                fragment.cachedViews.push(pendingView);
            } else {
                try {
                    synchronized (fragment.cachedViews) {
                        fragment.cachedViews.wait();
                    }
                } catch (Exception e) {
                    // An interrupted wait is logged and the loop continues; the loop ends only
                    // through stopInflating.
                    e.printStackTrace();
                }
            }
        }
    }
}
