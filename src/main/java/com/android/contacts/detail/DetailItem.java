/*
 * Base list item holding a fixed type, a row id that starts at -1 and a primary flag that starts
 * false; bind does nothing here.
 */
package com.android.contacts.detail;

import android.view.View;

class DetailItem
{
    protected long rowId;
    protected boolean primary;
    private final int type;

    DetailItem(final int type) {
        this.rowId = -1L;
        this.primary = false;
        this.type = type;
    }

    int getType() {
        return this.type;
    }

    long getRowId() {
        return this.rowId;
    }

    boolean getPrimary() {
        return this.primary;
    }

    public void bind(final View view, final DetailViewHolder holder) {
    }
}
