package com.android.contacts.editor;

/**
 * Listener of the aggregation suggestion engine: new suggestions are ready.
 */
public interface SuggestionListener {
    /**
     * Called on the main thread after the list is replaced, even when it is empty.
     */
    void showSuggestionPopup();
}
