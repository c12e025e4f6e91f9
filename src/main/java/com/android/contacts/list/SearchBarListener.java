package com.android.contacts.list;

/**
 * The owner of a SearchBar: told of taps, sort changes and the search's steps.
 */
interface SearchBarListener {
    void onSearchBarClick();

    void onSortMenuShow();

    boolean changeSortType(int type);

    void onSearchStart();

    void onSearchHide();

    void onSearchHiddenImmediately();

    void onOverlayDismiss();

    void showSearchOverlay();

    void hideSearchOverlay();

    /**
     * Called on every text change with the untrimmed text, including empty text.
     */
    void setSearchQuery(String query);

    void onSearchOpened();

    void onSearchClosed();

    void onSearchEnded();
}
