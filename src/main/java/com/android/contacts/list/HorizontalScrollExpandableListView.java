package com.android.contacts.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable counterpart of {@link HorizontalScrollListView}: keeps the one row swiped open and
 * can lock scrolling and swiping while the list animates.
 */
public class HorizontalScrollExpandableListView extends ExpandableListView {
    private boolean scrollEnabled = true;
    private boolean slideLocked;
    private View openedView;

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
        if (openedView == null) {
            return false;
        }
        if (animate) {
            openedView.animate().translationX(0).setDuration(150).start();
        } else {
            openedView.setTranslationX(0);
        }
        openedView = null;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
