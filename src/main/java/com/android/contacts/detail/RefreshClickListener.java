/*
 * Passes each click straight on to refresh on the owning adapter's fragment.
 */
package com.android.contacts.detail;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DetailViewAdapter owner;

    RefreshClickListener(final DetailViewAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(final View view) {
        this.owner.fragment.refresh();
    }
}
