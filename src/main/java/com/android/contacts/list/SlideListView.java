package com.android.contacts.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draberen.styles.Styleable;

/**
 * A list whose rows are checked by sliding a finger down their check boxes: the first row decides
 * whether the slide checks or clears, like {@link ExpandListView}.
 */
public class SlideListView extends ListView {
    private static final int STATE_NONE = -1;
    private static final int STATE_ACTIVE = 1;

    private SlideListener slideListener;
    private TouchMonitorListener touchMonitor;
    private boolean slideEnabled;
    private boolean scrollEnabled = true;
    private int touchViewId;
    private int touchState = STATE_NONE;
    /**
     * -2 matches no row and is not INVALID_POSITION, so the first row of each slide always fires.
     */
    private int lastSlidePosition = -2;
    private boolean slideStarted;
    /**
     * Reused for every touch so no array is allocated per event.
     */
    private final int[] screenLocation = new int[2];

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SliderListView, 0, 0);
            // A missing attribute leaves 0, and findSlideTarget then never finds a target, so
            // sliding is off.
            touchViewId = a.getResourceId(0, 0);
            slideEnabled = a.getBoolean(1, false);
            a.recycle();
        }
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void setTouchMonitorListener(TouchMonitorListener listener) {
        touchMonitor = listener;
    }

    public void setSlideEnable(boolean enable) {
        slideEnabled = enable;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Ends a slide that is in progress; false when there was none.
     */
    public boolean resetSlide() {
        // Only touchState is reset here; lastSlidePosition stays as it was.
        if (touchState != STATE_ACTIVE) {
            return false;
        }
        touchState = STATE_NONE;
        return true;
    }

    public boolean isSliding() {
        return touchState == STATE_ACTIVE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking the down event over a check box keeps the row itself from getting the gesture.
        if (slideEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN && findSlideTarget(event) > -1) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            // With sliding off, disabled scrolling swallows only moves, so taps still reach the
            // list.
            if (!scrollEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return super.onTouchEvent(event);
        }
        int position = findSlideTarget(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (position > -1) {
                    if (touchState != STATE_ACTIVE) {
                        touchState = STATE_ACTIVE;
                        // The first row decides the direction: starting on a checked row clears,
                        // starting on an unchecked row checks.
                        slideStarted = slideListener != null && slideListener.isItemChecked(position);
                    }
                    // A row is set once while the finger stays on it. Returning to an earlier row
                    // sets it again to the same value.
                    if (slideListener != null && lastSlidePosition != position) {
                        lastSlidePosition = position;
                        slideListener.onItemChecked(position, !slideStarted);
                    }
                    return true;
                }
                // Once a slide is running, touches outside any row are still consumed so the list
                // does not scroll.
                if (touchState == STATE_ACTIVE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the slide and resets the last row so the next slide starts fresh.
                // touchMonitor is told once per slide.
                if (touchState == STATE_ACTIVE) {
                    touchState = STATE_NONE;
                    lastSlidePosition = -2;
                    if (touchMonitor != null) {
                        touchMonitor.onChanged();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /** The row under the touch when it lands on the row's check view, else -1. */
    private int findSlideTarget(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        // Header and footer rows, and a touch between rows, never start a slide.
        if (position == AdapterView.INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount() || touchViewId == 0) {
            return -1;
        }
        // Children are indexed from the first visible row, not from position 0.
        View item = getChildAt(position - getFirstVisiblePosition());
        View target = item == null ? null : item.findViewById(touchViewId);
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return -1;
        }
        target.getLocationOnScreen(screenLocation);
        int rawX = (int) event.getRawX();
        // During a slide the horizontal check is skipped, so the finger may drift off the boxes.
        if (touchState == STATE_ACTIVE
                || rawX >= screenLocation[0] && rawX <= screenLocation[0] + target.getWidth()) {
            return position;
        }
        return -1;
    }
}
