package com.android.contacts.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable counterpart of {@link HorizontalScrollListView}: keeps the one row swiped open and
 * can lock scrolling and swiping while the list animates.
 */
public class HorizontalScrollExpandableListView extends ExpandableListView {
    private boolean scrollEnabled = true;
    private boolean slideLocked;
    private View openedView;
    private View swipeView;
    private boolean swiping;
    private float downX;
    private float downY;

    public HorizontalScrollExpandableListView(Context context) {
        super(context);
    }

    public HorizontalScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setSlideLocked(boolean locked) {
        slideLocked = locked;
        // Locking closes the open row at once, without animation.
        if (locked) {
            resetSlide(false);
        }
    }

    public void setItemScrolled(boolean scrolled) {
        if (!scrolled) {
            resetSlide(false);
        }
    }

    public void setOpenedView(View v) {
        // While sliding is locked no opened row is recorded, so a locked list never keeps one
        // open.
        if (!slideLocked) {
            openedView = v;
        }
    }

    public boolean isSlideOpen() {
        return openedView != null;
    }

    public boolean resetSlide() {
        return resetSlide(true);
    }

    /** Closes the opened row; true when there was one. */
    public boolean resetSlide(boolean animate) {
        // Returns false when no row is open, so the caller can fall through to its own handling.
        if (openedView == null) {
            return false;
        }
        if (animate) {
            openedView.animate().translationX(0).setDuration(150).start();
        } else {
            openedView.setTranslationX(0);
        }
        // Cleared as soon as the animation starts; the view finishes sliding back on its own.
        openedView = null;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swipe tracking looks first; once it claims a move, the list does not scroll.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackSwipe(ev)) {
            return true;
        }
        // With scrolling off, moves are swallowed while downs and ups still reach the list, so
        // taps keep working.
        if (!scrollEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A contact row dragged sideways slides open to show its buttons; the adapter refreshes its card. */
    private boolean trackSwipe(MotionEvent ev) {
        if (slideLocked) {
            return false;
        }
        // Half the list width is both the widest slide and, halved again, the open threshold: a
        // 1080 px list slides rows at most 540 px and opens them past 270 px.
        int half = getWidth() / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int position = pointToPosition((int) downX, (int) downY);
                // Only child rows swipe; group rows and touches outside any row leave swipeView
                // null.
                boolean child = position >= 0 && getPackedPositionType(getExpandableListPosition(position))
                        == PACKED_POSITION_TYPE_CHILD;
                // getChildAt takes an index among the visible children, hence the offset by the
                // first visible position.
                swipeView = child ? getChildAt(position - getFirstVisiblePosition()) : null;
                swiping = false;
                // A down is never consumed, so taps and long presses still reach the row.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swipeView == null) {
                    return false;
                }
                // A swipe starts only past the touch slop and when the move is more sideways than
                // vertical, leaving vertical drags to the list.
                if (!swiping && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Swiping a different row first closes the one already open.
                    if (openedView != swipeView) {
                        resetSlide(true);
                    }
                    ExpandableListAdapter adapter = getExpandableListAdapter();
                    if (adapter instanceof ContactListCallbacks) {
                        ((ContactListCallbacks) adapter).refreshItemView(getPositionForView(swipeView), swipeView);
                    }
                }
                if (swiping) {
                    // Clamped to between -half and 0: rows slide only left and never past half the
                    // width.
                    swipeView.setTranslationX(Math.max(-half, Math.min(0, dx)));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // A cancel always snaps back; an up opens the row only past half of the widest
                // slide.
                boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP && -swipeView.getTranslationX() > half / 2;
                swipeView.animate().translationX(open ? -half : 0).setDuration(150).start();
                // Ignored while sliding is locked.
                setOpenedView(open ? swipeView : null);
                return true;
        }
        return false;
    }
}
