/*
 * Reads detail-item spacing from resources into pixel sizes once, at construction; start and top
 * padding simply mirror the side and vertical margins.
 */
package com.android.contacts.detail;

import android.content.res.Resources;

import com.draberen.contacts.R;

class DetailLayoutMetrics
{
    private final int iconOffset;
    private final int sideMargin;
    private final int startPadding;
    private final int topPadding;
    private final int verticalMargin;

    public DetailLayoutMetrics(final Resources resources) {
        this.sideMargin = resources.getDimensionPixelSize(R.dimen.detail_item_side_margin);
        this.verticalMargin = resources.getDimensionPixelSize(R.dimen.detail_item_vertical_margin);
        // The icon offset sums three pixel sizes, e.g. a 16 px side margin, 8 px icon margin and
        // 24 px icon give 48 px.
        this.iconOffset = this.sideMargin + resources.getDimensionPixelSize(R.dimen.detail_item_icon_margin) + resources.getDimensionPixelSize(R.dimen.detail_network_icon_size);
        this.startPadding = this.sideMargin;
        this.topPadding = this.verticalMargin;
    }
}
