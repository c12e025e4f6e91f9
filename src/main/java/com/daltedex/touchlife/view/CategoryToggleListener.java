/*
 * Expands or collapses a category block on the index page when its header is tapped. It flips each
 * content child after the first between GONE and VISIBLE. It then scrolls the enclosing ScrollView
 * if the expanded block may fall below the visible area, inverts the short and long dividers, and
 * rotates the more arrow. The arrow's expanded state is kept in the more view's tag, which is read
 * and rewritten on each tap.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.daltedex.utils.ResUtil;

class CategoryToggleListener implements View.OnClickListener {

    final IndexCategoryView categoryView;
    final LinearLayout contentLayout;
    final LinearLayout headerLayout;
    final View anchorView;
    final Context context;

    CategoryToggleListener(IndexCategoryView categoryView,
            LinearLayout contentLayout,
            LinearLayout headerLayout,
            View anchorView,
            Context context) {

        this.categoryView = categoryView;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.anchorView = anchorView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        int childCount = contentLayout.getChildCount();
        boolean isShowMore = false;
        // Starts at index 1, so the first child always stays shown. isShowMore becomes true if any
        // child was hidden, which means this tap expands the block.
        for (int i = 1; i < childCount; i ++) {
            View item = contentLayout.getChildAt(i);
            if (item.getVisibility() == View.GONE) {
                item.setVisibility(View.VISIBLE);
                isShowMore = true;
            } else {
                item.setVisibility(View.GONE);
            }
        }

        // If the expend button will be out of screen, scroll it to visible area
        if (isShowMore) {
            // The header must sit exactly three levels below the ScrollView in the layout for this
            // cast to hold.
            ScrollView scrollView = (ScrollView) headerLayout.getParent().getParent().getParent();
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            // Example: with an anchor height of 100 px, if the gap between the scroll view's
            // height and the tapped view's screen top is under 100, the view scrolls down by 150
            // px.
            if (scrollView.getHeight() - position[1] < anchorView.getHeight()) {
                scrollView.scrollTo(0,
                        scrollView.getScrollY() + (int)(anchorView.getHeight() * 1.5));
            }
        }

        View splitLineShort = v.findViewById(
                ResUtil.getTypeId(context, "tl_index_category_divider_short"));
        // Each divider found under the tapped view is inverted, GONE to VISIBLE and anything else
        // to GONE. A divider that isn't found is left alone.
        if (splitLineShort != null && splitLineShort.getVisibility() == View.GONE) {
            splitLineShort.setVisibility(View.VISIBLE);
        } else if (splitLineShort != null) {
            splitLineShort.setVisibility(View.GONE);
        }

        View splitLineLong = v.findViewById(
                ResUtil.getTypeId(context, "tl_index_category_divider_long"));
        if (splitLineLong != null && splitLineLong.getVisibility() == View.GONE) {
            splitLineLong.setVisibility(View.VISIBLE);
        } else if (splitLineLong != null) {
            splitLineLong.setVisibility(View.GONE);
        }



        View moreView = v.findViewById(
                ResUtil.getTypeId(context, "tl_index_category_more"));

        Animation rotateAnim = null;
        float oX= moreView.getWidth() / 2.0f;
        float oY = moreView.getHeight() / 2.0f;

        // A null tag becomes the string "null" and parses to false, so an arrow with no tag counts
        // as collapsed.
        boolean isExpended = Boolean.valueOf(String.valueOf(moreView.getTag()));
        if (isExpended) {
            moreView.setTag(false);
            // Only this rotation keeps its end pose through fillAfter. The reverse rotation ends
            // at 0 degrees, which is the view's normal orientation anyway.
            rotateAnim = new RotateAnimation(0, 180, oX, oY);
            rotateAnim.setFillAfter(true);
            // A 10 ms duration makes the flip look instant.
            rotateAnim.setDuration(10);
            moreView.startAnimation(rotateAnim);
        } else {
            moreView.setTag(true);
            rotateAnim = new RotateAnimation(180, 0, oX, oY);
            rotateAnim.setDuration(10);
            moreView.startAnimation(rotateAnim);
        }
    }
}
