package com.android.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.draberen.contacts.R;

/**
 * This is a linear layout that contains a list of tabs.
 */
public class TabStripView extends LinearLayout {
    /**
     * Both dividers use the same drawable and sit under the strip on either side of the selected
     * tab.
     */
    private Drawable leftDivider;
    private Drawable rightDivider;
    private int selectedIndex;

    public TabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDividers();
    }

    private void initDividers() {
        setChildrenDrawingOrderEnabled(true);

        leftDivider = getContext().getResources().getDrawable(R.drawable.tab_bottom);
        rightDivider = getContext().getResources().getDrawable(R.drawable.tab_bottom);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    @ Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getParent() instanceof HorizontalScrollView) {

            // Set the minimum width to the width of the parent scroll view.
            HorizontalScrollView parent = (HorizontalScrollView) getParent();
            // Set before super.onMeasure so this pass uses it, letting narrow tabs still fill the
            // scroll view. It uses the parent's width from its previous measure.
            setMinimumWidth(parent.getMeasuredWidth());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Draw the selected tab last so it stays on top of its neighbours.
    @Override
    protected int getChildDrawingOrder(int childCount, int iteration) {
        // The selected child is drawn last and the others shift down one. For example, with 4
        // children and index 1 the order is 0, 2, 3, 1.
        if (iteration == childCount - 1) {
            return selectedIndex;
        } else if (iteration >= selectedIndex) {
            return iteration + 1;
        } else {
            return iteration;
        }
    }

    @Override
    public void childDrawableStateChanged(View child) {
        // When the drawable state of the selected tab changes, invalidate the whole view
        // which will trigger our dispatchDraw.
        if (child == this.getChildAt(selectedIndex)) {
            invalidate();
        }

        super.childDrawableStateChanged(child);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Draw the separator for the selected tab
        final View selectedTab = this.getChildAt(selectedIndex);
        rightDivider.setState(selectedTab.getDrawableState());
        leftDivider.setState(selectedTab.getDrawableState());

        // Move the divider to below the selected tab and stretch the tab from the left side of the leftmost view
        // to the edge of the right.
        final Rect rightBounds = new Rect();
        // Subtracting the scroll offset keeps the dividers aligned with the tab while the strip is
        // scrolled.
        rightBounds.left = selectedTab.getLeft() - getScrollX();
        rightBounds.right = selectedTab.getRight() - getScrollX();

        final int height = getHeight();
        // Example: width 400, tab at 100..200, no scroll, divider 10 wide. The left divider spans
        // 0..100 and the right one 200..400.
        leftDivider.setBounds(Math.min(0, rightBounds.left - leftDivider.getIntrinsicWidth()), height - leftDivider.getIntrinsicHeight(),
                rightBounds.left, height);
        rightDivider.setBounds(rightBounds.right, height - rightDivider.getIntrinsicHeight(),
                Math.max(getWidth(), rightBounds.right + rightDivider.getIntrinsicWidth()), height);

        leftDivider.draw(canvas);
        rightDivider.draw(canvas);
    }
}
