/*
 * Runs on the main thread after LabelLoadCallback posts it, and writes the lookup result's label,
 * as text, into that callback's label view.
 */
package com.android.contacts.picker;

import com.android.contacts.ContactInfo2;

class SetTextRunnable implements Runnable {
    private final ContactInfo2 result;
    final LabelLoadCallback parent;

    SetTextRunnable(LabelLoadCallback callback, ContactInfo2 result) {
        this.parent = callback;
        this.result = result;
    }

    public void run() {
        this.parent.labelView.setText(String.valueOf(this.result.label));
    }
}
