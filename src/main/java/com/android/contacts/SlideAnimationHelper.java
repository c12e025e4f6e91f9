package com.android.contacts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Slides the removed rows of a list out to the side, then lets the subclass rebind the list to
 * what remains.
 */
public abstract class SlideAnimationHelper {
    private static final long DURATION = 250L;

    protected final AbsListView listView;
    private final boolean slideRight;
    protected int totalCount;
    protected Collection deletedSections;
    /**
     * Set when the animation is cancelled, before the end callback runs. The end callback then
     * calls onCancel instead of onSlideEnd.
     */
    boolean cancelled;

    public SlideAnimationHelper(AbsListView listView) {
        this(listView, false);
    }

    public SlideAnimationHelper(AbsListView listView, boolean slideRight) {
        this.listView = listView;
        this.slideRight = slideRight;
    }

    /** Number of rows left after the removal. */
    public SlideAnimationHelper setTotalCount(int count) {
        totalCount = count;
        return this;
    }

    /** Section titles whose rows are all removed. */
    public SlideAnimationHelper setDeletedSections(Collection sections) {
        deletedSections = sections;
        return this;
    }

    /**
     * Starts the animation: the rows at removed positions slide out, the others stay.
     */
    public void setPositions(List removed, List kept) {
        final ArrayList<View> views = new ArrayList<View>();
        int first = listView.getFirstVisiblePosition();
        for (Object p : removed) {
            // Child indexes count from the first visible row. A removed position scrolled out of
            // view gives a null child and is skipped.
            View v = listView.getChildAt(((Integer) p).intValue() - first);
            if (v != null) {
                views.add(v);
            }
        }
        // A list not yet measured reports width 0, so 1 is used instead.
        final int width = listView.getWidth() == 0 ? 1 : listView.getWidth();
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(DURATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = (Float) a.getAnimatedValue();
                for (View v : views) {
                    // At f = 0.5 on a 720 px wide list, a row sits 360 px off to the side (left
                    // unless slideRight) and is half transparent.
                    v.setTranslationX((slideRight ? 1 : -1) * f * width);
                    v.setAlpha(1f - f);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // Rows are put back before the callback, because after the rebind the list shows
                // other rows in these views.
                for (View v : views) {
                    v.setTranslationX(0f);
                    v.setAlpha(1f);
                }
                if (cancelled) {
                    onCancel();
                } else {
                    onSlideEnd();
                }
            }
        });
        // Runs before the first animation frame.
        onSlideStart();
        anim.start();
    }

    public void onSlideStart() {
    }

    public void onSlideEnd() {
    }

    public void onCancel() {
    }
}
