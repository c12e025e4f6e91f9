package com.android.contacts.editor;

import android.view.ViewTreeObserver;

/**
 * After a layout the suggestion popup follows its anchor.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ContactEditorFragment fragment;

    GlobalLayoutListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            // Only a popup that is already showing is shown again. A closed popup stays closed.
            fragment.popupWindow.show();
        }
    }
}
