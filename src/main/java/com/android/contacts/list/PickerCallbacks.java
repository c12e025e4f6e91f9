package com.android.contacts.list;

import android.net.Uri;
import android.content.Intent;

/**
 * What the picker's search bar tells the picker screen.
 */
public interface PickerCallbacks {
    void onSearchStart();

    void onSearchEnd();

    void onSearchCancel();

    void onSearchCleared();

    void onSearchHiddenImmediately();

    void onQueryChanged(String query);

    void onHideSoftInput();

    void onPick(Uri uri, Intent intent);
}
