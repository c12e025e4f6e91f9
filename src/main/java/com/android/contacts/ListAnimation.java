package com.android.contacts;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ExpandableListView;

import java.util.List;

/**
 * Draws the frames of a grouped list while the rows of the given groups (group positions) fade and
 * slide in; the other rows are drawn in place.
 */
public class ListAnimation extends Animation {
    private final ExpandableListView listView;
    private final List groups;
    /**
     * Reused for every frame to avoid allocating on each draw.
     */
    private final Transformation transformation = new Transformation();
    private boolean finished;

    /**
     * Each animation runs for 300 ms. groups may be null, and then no row is animated.
     */
    public ListAnimation(ExpandableListView listView, List groups, Animation.AnimationListener listener) {
        this.listView = listView;
        this.groups = groups;
        setDuration(300);
        setAnimationListener(listener);
    }

    @Override
    public void start() {
        super.start();
        // Sizes come from the list, because this animation is never attached to a view that would
        // initialize it.
        initialize(listView.getWidth(), listView.getHeight(), listView.getWidth(), listView.getHeight());
        // Counts from now rather than the first frame, so a late first draw skips ahead instead of
        // starting over.
        setStartTime(AnimationUtils.currentAnimationTimeMillis());
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The alpha carries the progress from 0 to 1; drawFrame turns it into both the fade and the
     * slide.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(interpolatedTime);
    }

    /**
     * Must be called on every frame while the list draws. finished turns true on the first frame
     * after the duration ends.
     */
    public void drawFrame(Canvas canvas) {
        finished = !getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        float progress = transformation.getAlpha();
        int first = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            // Maps each visible child to its group position, so a group's header and its children
            // move together.
            int group = ExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(first + i));
            // Only Integer elements match; a group list holding Longs never animates anything.
            boolean animated = groups != null && groups.contains(Integer.valueOf(group));
            int saveCount = canvas.save();
            // Animated rows start one row height lower and rise: with a progress of 0.25 and a
            // height of 80 px they are drawn 60 px down.
            canvas.translate(child.getLeft(), child.getTop() + (animated ? (1 - progress) * child.getHeight() : 0));
            if (animated) {
                // A progress of 0.5 gives a layer alpha of 127.
                canvas.saveLayerAlpha(0, 0, child.getWidth(), child.getHeight(), (int) (255 * progress));
            }
            child.draw(canvas);
            // Undoes both the translation and the alpha layer before the next child.
            canvas.restoreToCount(saveCount);
        }
    }
}
