package com.android.contacts.editor;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped suggestion runs its action and closes the popup.
 */
final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    private final ContactEditorFragment fragment;

    SuggestionItemClickListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((AggregationSuggestionView) view).handleItemClickEvent();
        // The action runs first; the popup is then dismissed and cleared, and a second tap finds
        // it null.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
    }
}
