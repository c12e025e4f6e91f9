/*
 * Reloads favorites into the fragment's field, then replaces any pending message 4 with a single
 * new one, so the handler acts on the fresh data once.
 */
package com.android.contacts.list;

class RefreshFavoritesRunnable implements Runnable {
    final PhoneFavoriteFragment fragment;

    RefreshFavoritesRunnable(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.favorites = this.fragment.loadFavorites();
        this.fragment.handler.removeMessages(4);
        this.fragment.handler.sendEmptyMessage(4);
    }
}
