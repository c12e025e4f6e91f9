package com.android.contacts;

/**
 * The main screen, told by its tabs when rows are being deleted.
 */
public interface ContactCallback {
    void onDeleteStart();

    void onDeleteEnd();

    void onDeleteComplete();

    void showUndo(long duration);

    void hideUndo();
}
