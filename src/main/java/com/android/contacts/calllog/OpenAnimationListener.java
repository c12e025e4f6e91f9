package com.android.contacts.calllog;

import android.view.View;

/**
 * Moves focus from the history header to its first action when the header gains focus.
 */
final class OpenAnimationListener implements View.OnFocusChangeListener {
    final CallDetailHistoryAdapter adapter;

    OpenAnimationListener(CallDetailHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only on gaining focus. With no header it does nothing.
        if (hasFocus && adapter.header != null) {
            adapter.header.requestFocus();
        }
    }
}
