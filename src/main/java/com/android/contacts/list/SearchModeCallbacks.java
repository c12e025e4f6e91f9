package com.android.contacts.list;

/**
 * Search and reload steps of a picker list.
 */
public interface SearchModeCallbacks {
    void search(String query);

    void onSearchTextChanged(String filter);

    void onCheckedStateChanged();

    void updateViews();
}
