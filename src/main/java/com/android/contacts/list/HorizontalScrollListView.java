package com.android.contacts.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.draberen.styles.Styleable;

/**
 * A slide-check list whose rows also swipe sideways to show the buttons behind them; one row is
 * open at a time.
 */
public class HorizontalScrollListView extends SlideListView {
    /**
     * Set through setOnScrollStateChangeListener.
     */
    private DragListener dragListener;
    private boolean swipeEnabled = true;
    private boolean autoClose = true;
    private boolean locked;
    private boolean doingAnimation;
    private boolean swiping;
    private int scrollHandleId;
    private int buttonsWidth;
    private int touchSlop;
    private float downX;
    private float downY;
    private View swipeView;
    private View openedView;
    /**
     * -1 means no row is open; kept in step with openedView.
     */
    private int openedPosition = -1;

    public HorizontalScrollListView(Context context) {
        this(context, null);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HorizontalScrollListView, 0, 0);
            swipeEnabled = a.getBoolean(Styleable.HorizontalScrollListView_scroll_enabled, true);
            // 0 means the open width falls back to half the list width.
            buttonsWidth = a.getDimensionPixelSize(Styleable.HorizontalScrollListView_right_btns_width, 0);
            // 0 means the whole row moves instead of a handle view inside it.
            scrollHandleId = a.getResourceId(Styleable.HorizontalScrollListView_scroll_handle_id, 0);
            a.recycle();
        }
    }

    public void setOnScrollStateChangeListener(DragListener listener) {
        dragListener = listener;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setItemSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setIsDoingAnimation(boolean animating) {
        doingAnimation = animating;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSlideLocked(boolean locked) {
        // Sets the same flag as setLocked.
        this.locked = locked;
    }

    public void setItemScrolled(boolean scrolled) {
        if (!scrolled) {
            // Closing here is not animated.
            closeOpenedItem(false);
        }
    }

    public boolean isSwiping() {
        return swiping;
    }

    public boolean isItemOpened() {
        return openedView != null;
    }

    public void closeOpenedItem() {
        closeOpenedItem(true);
    }

    public void closeOpenedItem(boolean animate) {
        if (openedView != null) {
            moveTo(openedView, 0, animate);
            // State is cleared at once; the slide back may still be running.
            openedView = null;
            openedPosition = -1;
        }
    }

    /**
     * Snaps the current swipe view back without animation and leaves openedView as it is.
     */
    public void cancelSlide() {
        if (swipeView != null) {
            moveTo(swipeView, 0, false);
        }
        swiping = false;
        swipeView = null;
    }

    public boolean resetSlide() {
        return resetSlide(true);
    }

    /** Closes the opened row; true when there was one. */
    public boolean resetSlide(boolean animate) {
        boolean opened = openedView != null;
        closeOpenedItem(animate);
        return opened;
    }

    /** Collapses the opened row (or the last touched one) and then tells the listener. */
    public void animateItemRemoval(Animator.AnimatorListener listener) {
        // Prefers the opened row, else the last touched one.
        final View row = openedView != null ? openedView : swipeView;
        openedView = null;
        openedPosition = -1;
        if (row == null) {
            // With no row, a zero-length animation still delivers the start and end callbacks to
            // the listener.
            ValueAnimator none = ValueAnimator.ofInt(0, 0);
            none.addListener(listener);
            none.start();
            return;
        }
        // The handle may sit inside the row; the height must change on the list's direct child.
        final View item = rowOf(row);
        final ViewGroup.LayoutParams lp = item.getLayoutParams();
        // The layout height is kept so it can be restored once the row has collapsed.
        final int height = lp != null ? lp.height : 0;
        // Shrinks from the current height down to 1 pixel.
        ValueAnimator anim = ValueAnimator.ofInt(item.getHeight(), 1);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (lp != null) {
                    lp.height = (Integer) a.getAnimatedValue();
                    item.setLayoutParams(lp);
                }
            }
        });
        // Added before the restoring listener, so the caller's onAnimationEnd runs while the row
        // is still collapsed.
        anim.addListener(listener);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Resets translation and height so the recycled row shows at full size for its
                // next item.
                row.setTranslationX(0);
                if (lp != null) {
                    lp.height = height;
                    item.setLayoutParams(lp);
                }
            }
        });
        anim.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (trackSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean trackSwipe(MotionEvent ev) {
        // No tracking while swiping is off, the list is locked or animating, or while isSliding
        // reports true.
        if (!swipeEnabled || locked || doingAnimation || isSliding()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int position = pointToPosition((int) downX, (int) downY);
                // getChildAt takes an index among the visible children, hence the offset by the
                // first visible position.
                View child = position < 0 ? null : getChildAt(position - getFirstVisiblePosition());
                swipeView = child == null ? null : handleOf(child);
                // With autoClose, touching another row closes the open one; touching the open row
                // keeps it.
                if (autoClose && openedView != null && openedView != swipeView) {
                    closeOpenedItem(true);
                }
                swiping = false;
                // A down is never consumed, so taps still reach the row.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swipeView == null) {
                    return false;
                }
                // A swipe starts only past the touch slop and when the move is more sideways than
                // vertical.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (dragListener != null) {
                        dragListener.onDragStarted((int) downX, swipeView);
                    }
                }
                if (swiping) {
                    // With buttonsWidth 0 on a 1080 px list the row slides at most 540 px.
                    int width = buttonsWidth > 0 ? buttonsWidth : getWidth() / 2;
                    int offset = (int) Math.max(-width, Math.min(0, dx));
                    swipeView.setTranslationX(offset);
                    if (dragListener != null) {
                        dragListener.onDragMoved(swipeView, 0, offset);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                int width = buttonsWidth > 0 ? buttonsWidth : getWidth() / 2;
                // Opens only on an up past half the open width, e.g. past 270 px of 540; a cancel
                // or a shorter drag snaps back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && -swipeView.getTranslationX() > width / 2) {
                    moveTo(swipeView, -width, true);
                    openedView = swipeView;
                    // The position of the row under the original down point.
                    openedPosition = pointToPosition((int) downX, (int) downY);
                    if (dragListener != null) {
                        dragListener.onDragEnded(swipeView);
                    }
                } else {
                    moveTo(swipeView, 0, true);
                    // Swiping the open row shut clears the open state.
                    if (openedView == swipeView) {
                        openedView = null;
                        openedPosition = -1;
                    }
                    if (dragListener != null) {
                        dragListener.onDragCancelled(swipeView);
                    }
                }
                return true;
        }
        return false;
    }

    private View handleOf(View row) {
        View handle = scrollHandleId == 0 ? null : row.findViewById(scrollHandleId);
        return handle != null ? handle : row;
    }

    private View rowOf(View handle) {
        View v = handle;
        // Climbs until the parent is this list, or stops at a parent that is not a View.
        while (v.getParent() != this && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private void moveTo(View v, int x, boolean animate) {
        if (animate) {
            v.animate().translationX(x).setDuration(150).start();
        } else {
            v.setTranslationX(x);
        }
    }
}
