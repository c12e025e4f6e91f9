package com.android.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.android.contacts.list.SlideListView;

/**
 * A slide-check list that can bring a row onto the screen and reports whether it is still
 * scrolling.
 */
public class AutoScrollListView extends SlideListView implements AbsListView.OnScrollListener {
    private int scrollState = SCROLL_STATE_IDLE;
    private OnScrollListener outerListener;

    public AutoScrollListView(Context context) {
        this(context, null);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list itself is the only listener registered with the base class; the override below
        // only stores the caller's, so scroll-state tracking can't be replaced.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only one outer listener is kept, and a later call replaces it; null stops forwarding.
        outerListener = l;
    }

    /** Scrolls just enough to show the row; smoothly when asked. */
    public void scrollToPositionOnScreen(int position, boolean smooth) {
        // A row already on screen causes no scroll.
        if (position >= getFirstVisiblePosition() && position <= getLastVisiblePosition()) {
            return;
        }
        if (smooth) {
            smoothScrollToPosition(position);
        } else {
            setSelection(position);
        }
    }

    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (outerListener != null) {
            outerListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (outerListener != null) {
            outerListener.onScroll(view, first, visible, total);
        }
    }
}
