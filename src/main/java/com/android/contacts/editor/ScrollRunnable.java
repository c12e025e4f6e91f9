package com.android.contacts.editor;

import android.view.View;

/**
 * Scrolls the editor so the view is at the top.
 */
final class ScrollRunnable implements Runnable {
    private final ContactEditorFragment fragment;
    private final View view;

    ScrollRunnable(ContactEditorFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (fragment.rootScrollView != null) {
            // getTop() is relative to the view's parent, so this lines up only for a direct child
            // of the scrolled content; skipped once the scroll view is gone.
            fragment.rootScrollView.smoothScrollTo(0, view.getTop());
        }
    }
}
