/*
 * Tells the search bar's listener that search has been hidden.
 */
package com.android.contacts.list;

class HideSearchRunnable implements Runnable {
    final SearchBar searchBar;

    HideSearchRunnable(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void run() {
        this.searchBar.listener.onSearchHide();
    }
}
