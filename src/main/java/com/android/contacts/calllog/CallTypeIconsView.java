/*
 * ImageView for call type icons that keeps a list of added types and sizes itself to the sum of
 * their icon widths, plus one margin per icon, and the tallest icon's height. Only the drawable of
 * the most recently added known type is displayed. Callers reusing a view call clear before adding
 * types, as CallDetailHistoryAdapter does.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

public class CallTypeIconsView extends ImageView {
    private List callTypes;
    private CallTypeDrawables drawables;
    private int maxHeight;
    private int totalWidth;

    public CallTypeIconsView(Context context) {
        this(context, null);
    }

    public CallTypeIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        callTypes = com.google.common.collect.Lists.newArrayListWithCapacity(3);
        drawables = new CallTypeDrawables(context);
    }

    public void clear() {
        callTypes.clear();
        totalWidth = 0;
        maxHeight = 0;
        invalidate();
    }

    public void addCallType(int callType) {
        callTypes.add(Integer.valueOf(callType));
        Drawable iconForType = getIconForType(callType);
        if (iconForType != null) {
            // Each known icon adds its width plus the margin: two 20-pixel icons with a 4-pixel
            // margin give a width of 48.
            totalWidth += iconForType.getIntrinsicWidth() + drawables.iconMargin;
            maxHeight = Math.max(maxHeight, iconForType.getIntrinsicHeight());
            setImageDrawable(iconForType);
            invalidate();
        }
    }

    private Drawable getIconForType(int i) {
        Drawable drawable;
        switch (i) {
            case 1:
                drawable = drawables.incomingDrawable;
                break;
            case 2:
                drawable = drawables.outgoingDrawable;
                break;
            case 3:
                drawable = drawables.missedDrawable;
                break;
            case 4:
                drawable = drawables.voicemailDrawable;
                break;
            // Unknown types are still stored and counted by getCount, but they change neither the
            // size nor the displayed drawable.
            default:
                drawable = null;
                break;
        }
        return drawable;
    }

    /**
     * Ignores the parent's measure specs; with no known icons added, the view measures 0 by 0.
     */
    protected void onMeasure(int i, int i2) {
        setMeasuredDimension(totalWidth, maxHeight);
    }

    public int getCount() {
        return callTypes.size();
    }
}
