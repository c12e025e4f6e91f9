/*
 * Inflates ten favorites list rows on a background thread and pushes each onto the fragment's
 * selectionStack. Passing a null parent means no parent layout params are applied.
 */
package com.android.contacts.list;

import android.content.Context;
import android.view.LayoutInflater;

import com.draberen.contacts.R;

class ViewPreloadThread extends Thread {
    private final Context context;
    final PhoneFavoriteFragment fragment;

    ViewPreloadThread(PhoneFavoriteFragment fragment, String threadName, Context context) {
        super(threadName);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        for (int i = 0; i < 10; i++) {
            this.fragment.selectionStack.push(inflater.inflate(R.layout.favoritephone_list_item, null));
        }
    }
}
