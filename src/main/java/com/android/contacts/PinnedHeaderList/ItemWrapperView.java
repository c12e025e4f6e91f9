package com.android.contacts.PinnedHeaderList;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a list row as its first child, with the section header (when the row starts a section)
 * shown above it.
 */
public class ItemWrapperView extends LinearLayout {
    View item;
    View header;

    public ItemWrapperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * The item must not be null. A new row clears all children and forgets the old header, so the
     * header is added again just below.
     */
    void update(View item, View header) {
        if (this.item != item) {
            removeAllViews();
            this.header = null;
            this.item = item;
            // A view can have only one parent; addView throws if the row still sits in another
            // one.
            if (item.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) item.getParent()).removeView(item);
            }
            addView(item);
        }
        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header != null) {
                if (header.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) header.getParent()).removeView(header);
                }
                // Index 1 makes the header the second child, after the row; onLayout still draws
                // it on top.
                addView(header, 1);
            }
        }
    }

    /** Lays the header (second child) out above the row (first child). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding and margins are not applied. A header 40 px high and a row 96 px high put the
        // header at 0–40 and the row at 40–136.
        int top = 0;
        // A gone header leaves the row at the top.
        if (header != null && header.getVisibility() != GONE) {
            header.layout(0, 0, r - l, header.getMeasuredHeight());
            top = header.getMeasuredHeight();
        }
        if (item != null) {
            item.layout(0, top, r - l, top + item.getMeasuredHeight());
        }
    }
}
