/*
 * Scrolls an ExpandListView by itself while a drag is held near its top or bottom edge.
 * startScroll posts this runnable to the list. Each run reads the list's shared touchPoint, bounds
 * and padding, then updates the slide target. It then scrolls by an amount scaled to the elapsed
 * time and to how far the touch is past the bound, and posts itself again. The loop ends when the
 * first or last item is fully in view, when no child view exists, or when stopScroll removes the
 * pending callback.
 */
package com.android.contacts.list;

import android.os.SystemClock;
import android.view.View;

final class AutoScroller implements Runnable {
    final ExpandListView listView;
    /**
     * When true, run returns at once without posting another frame.
     */
    private boolean paused;
    private long currentTime;
    private boolean scrolling;
    private long lastTime;
    private int direction; // 1 scrolls up, any other value scrolls down
    private float speed;

    AutoScroller(ExpandListView expandlistview) {
        super();
        listView = expandlistview;
        scrolling = false;
    }

    /**
     * Does nothing while a loop is already running, so repeated calls from the edge zone post only
     * one runnable. lastTime is reset here so the first frame measures time from this call.
     */
    public void startScroll(int direction) {
        if(!scrolling) {
            scrolling = true;
            paused = false;
            this.direction = direction;
            lastTime = SystemClock.uptimeMillis();
            listView.post(this);
        }
    }

    public void stopScroll() {
        listView.removeCallbacks(this);
        scrolling = false;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void run() {
        if (paused) {
            return;
        } else {
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int lastVisibleItem = listView.getLastVisiblePosition();
            int count = listView.getCount();
            int listViewPadding = listView.getPaddingTop();
            int padding = listView.getPaddingTop() + listView.getPaddingBottom();
            int listHeight = listView.getHeight() - padding;

            // Runs before scrolling so the slide target follows the row under the finger on every
            // frame.
            updateScrollTarget();
            if (direction == 1) {
                View head = listView.getChildAt(0);
                if(head == null) {
                    scrolling = false;
                    return;
                }
                // Stops at the top only when the first adapter item is showing and its top is
                // flush with the top padding.
                if(firstVisibleItem == 0 && head.getTop() == listViewPadding) {
                    scrolling = false;
                    return;
                }
                int lowerBoundOfListView = listViewPadding;
                // The touch y is clamped to the top padding, so a finger above the list scrolls no
                // faster than one at the padding edge. Example: touchPoint.y 20, padding 10,
                // upperBound 120 gives correctedY 20 and speed 0.01 × (20 − 120) = −1 px per ms.
                int correctedY = listView.touchPoint.y >= lowerBoundOfListView ? listView.touchPoint.y
                        : lowerBoundOfListView;
                speed = 0.01f * (correctedY - listView.upperBound);
            } else {
                // The last visible child sits at index lastVisible − firstVisible among the list's
                // children.
                View tail = listView.getChildAt(lastVisibleItem - firstVisibleItem);
                if(tail == null) {
                    scrolling = false;
                    return;
                }
                // Stops at the bottom once the adapter's last item is visible and its bottom no
                // longer extends below the padded content area.
                if(lastVisibleItem == count - 1 && tail.getBottom() <= listViewPadding + listHeight) {
                    scrolling = false;
                    return;
                }
                int upperBoundOfListView = listView.getHeight() - listView.getPaddingBottom();
                int correctedY = listView.touchPoint.y <= upperBoundOfListView ? listView.touchPoint.y
                        : upperBoundOfListView;
                speed = 0.01f * (correctedY - listView.lowerBound);
            }
            currentTime = SystemClock.uptimeMillis();
            float deltaTime = currentTime - lastTime;
            // Distance is speed times elapsed milliseconds, rounded, and the smooth scroll lasts
            // those same milliseconds; with speed −1 and a 16 ms frame, dy is −16 over 16 ms.
            int dy = Math.round(speed * deltaTime);
            listView.smoothScrollBy(dy, (int) deltaTime);
            listView.invalidate();
            lastTime = currentTime;
            listView.post(this);

        }
    }

    /**
     * Reports which position the drag points at. This is the first visible position when the touch
     * is above the content area and the last visible one when it is below. Otherwise it is the row
     * under the finger, but only if that row holds a view with touchViewId. When pointToPosition
     * finds no row, getChildAt gets an out-of-range index and returns null, so nothing is
     * reported.
     */
    private void updateScrollTarget() {
        if (listView.touchPoint.y < listView.getPaddingTop()) {
            // Setting current pos as scroll up target
            listView.notifySlideChanged(listView.getFirstVisiblePosition());
            return;
        }
        if (listView.touchPoint.y > listView.getHeight() - listView.getPaddingBottom()) {
            listView.notifySlideChanged(listView.getLastVisiblePosition());
            return;
        }
        int positionUnderFinger = listView.pointToPosition(listView.touchPoint.x, listView.touchPoint.y);
        View v = listView.getChildAt(positionUnderFinger - listView.getFirstVisiblePosition());
        if (v == null || (v.findViewById(listView.touchViewId) == null)) {
            // No view at this position, or it has no touch target
            return;
        }
        listView.notifySlideChanged(positionUnderFinger);

    }
}
