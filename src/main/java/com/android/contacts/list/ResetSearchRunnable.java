/*
 * Reports search as hidden to the search bar's listener, the same call that HideSearchRunnable
 * makes.
 */
package com.android.contacts.list;

class ResetSearchRunnable implements Runnable {
    final SearchBar searchBar;

    ResetSearchRunnable(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void run() {
        this.searchBar.listener.onSearchHide();
    }
}
