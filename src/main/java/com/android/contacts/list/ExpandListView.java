/*
 * An expandable contact list that keeps a floating group header pinned above its rows while
 * scrolling, and lets a finger drag across a designated view inside each row to check or uncheck
 * many rows in one gesture. onScroll works out which group owns the top row. It builds the header
 * the first time, adding it to the parent FrameLayout through a posted runnable, and afterwards
 * only refreshes its text, shifting it upward when the next group reaches it.
 * onInterceptTouchEvent claims presses on slide targets, and onTouchEvent routes down, move and up
 * events to startSlide, handleSlideMove and endSlide, which share touchState, lastSlidePosition
 * and the slideLeft/slideRight band. An AutoScroller scrolls the list when the finger enters the
 * top or bottom bands computed by updateBounds. While a ListAnimation started by animateGroups is
 * running, draw hands every frame to it.
 */
package com.android.contacts.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.ExpandListListener;
import com.android.contacts.ListAnimation;
import com.android.contacts.util.AnimInterpolators;
import com.draberen.contacts.R;
import com.draberen.styles.Styleable;

import java.util.List;

/**
 * 可展开分组列表，具有滑动选择功能
 */
@SuppressLint("NewApi")
public class ExpandListView extends HorizontalScrollExpandableListView
        implements AbsListView.OnScrollListener, ExpandListListener {

    /**
     * Floating header inflated lazily in onScroll; it stays null until the first group change seen
     * while the parent FrameLayout holds only one child.
     */
    LinearLayout groupTag;

    private ExpandableListAdapter expandAdapter;

    /**
     * Group whose header is currently shown, with -1 meaning none; onScroll refills the header
     * only when the group it computes differs from this value.
     */
    public int currentGroup = -1;

    // 额外的滚动事件，对于我们的业务
    private OnScrollListener scrollListener;

    /**
     * Checked state of the row where the slide began; every later row is set to the opposite, so a
     * drag that starts on a checked row unchecks rows and one that starts on an unchecked row
     * checks them.
     */
    private boolean slideStarted = false;
    private DataChangeCallback touchMonitor; // 触摸监听
    private SelectionCallback slideListener; // 滑动事件监听
    /**
     * Read from attribute index 1 of SliderListView; when false, both touch methods defer entirely
     * to the superclass.
     */
    private boolean slideEnabled; // 是否支持滑动
    /**
     * 滑动时加大了触摸区域，同时必须记住保持之间选择过的位置，否则就会重复触发，所以设置位置变量，检查位置时
     * 首先确保当前位置不是上次的位置，如果是则不处理。
     */
    private int lastSlidePosition = stateIgnored;
    /**
     * Only ever stateNone or stateActive; stateIgnored serves as a position sentinel and as the
     * reset value of lastSlidePosition.
     */
    private int touchState = stateNone;
    private static final int stateNone = -1;
    /**
     * 自动滚动触发区域占列表高度的比例
     */
    private float upperRatio = 0.2f;
    private float lowerRatio = 0.2f;
    /**
     * 记录拖动范围的左右边界
     */
    private int slideLeft;
    /**
     * Screen x range of the target view, recorded when a touch first lands inside it; while a
     * slide is active, any raw x strictly inside this range counts as a hit on the row under the
     * finger.
     */
    private int slideRight;
    private static final int stateActive = 1; // 进入状态
    private static final int stateIgnored = -2; // 忽略状态

    /**
     * 滑动选择模式下支持listview自动滚动
     */
    private AutoScroller slideController;
    /**
     * Dimension from R.dimen.scale; onScroll compares it with 1.5 to pick the lower probe offset
     * and multiplies the header shift by it.
     */
    private float scale;

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Kept so onScroll has the adapter; onScroll also falls back to getExpandableListAdapter
        // while this is still null.
        this.expandAdapter = adapter;
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers directly with the superclass because the override below only stores an outside
        // listener, which onScroll and onScrollStateChanged then forward to.
        super.setOnScrollListener(this);
        scale = context.getResources().getDimension(R.dimen.scale);
        initAttributes(context, attrs);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        scale = context.getResources().getDimension(R.dimen.scale);
        initAttributes(context, attrs);
    }
    
    public ExpandListView(Context context) {
        // With null attrs, initAttributes reads no attributes and does not create the
        // AutoScroller.
        this(context, null);
    }

    /**
     * {@link #setOnScrollListener(OnScrollListener)}为本类关注的事件， 为了防止被外部类置换
     * ，为外部类提供了此函数接口以实现外部自己独立的滚动监听事 件。
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Does not detach this view from the superclass; the outside listener only receives
        // forwarded calls.
        scrollListener = listener;
    }
    
    /**
     * Resource id of the view inside each row that accepts slides; 0 means rows have no target, so
     * findSlideTarget returns stateNone.
     */
    int touchViewId;

    /**
     * Non-null only while a group animation runs; draw clears it after the finishing frame.
     */
    private ListAnimation animation;

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (expandAdapter == null) {
            expandAdapter = getExpandableListAdapter();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(listView, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        // Flat position of the row at the top edge; -1 when no row is there, which skips all
        // header work for this scroll event.
        int topGroup = listView.pointToPosition(0, 0);
        int bottomGroup = 0;
        // A second probe a fixed distance lower, picked by scale, finds the row just under the
        // header so the push-up below can detect the next group.
        if (scale == 1.5) {
            bottomGroup = listView.pointToPosition(0, 136);
        } else {
            bottomGroup = listView.pointToPosition(0, 93);
        }
        if (topGroup != -1) {
            long flat1 = ((ExpandListView) listView)
                    .getExpandableListPosition(topGroup);
            long flat2 = ((ExpandListView) listView)
                    .getExpandableListPosition(bottomGroup);
            // Group of the top row; child2 is negative when that row is the group row itself
            // rather than one of its children.
            int group1 = getPackedPositionGroup(flat1);
            int child2 = getPackedPositionChild(flat1);
            boolean needTrim = false;
            Rect r2 = new Rect();
            getChildAt(0).getGlobalVisibleRect(r2);
            // needTrim marks the case where the first group is expanded and the first visible
            // child's bottom is above a fixed y, which keeps the header from being hidden by the
            // check below.
            if (group1 == 0 && isGroupExpanded(group1)) {
                if (r2.bottom < 509) {
                    needTrim = true;
                }
            }
            // At the very top of the list with the first row's bottom at or below a fixed y, the
            // real group row is on screen, so the header is hidden and no group is tracked.
            if (firstVisibleItem == 0) {
                if (r2.bottom >= 338 && !needTrim) {
                    currentGroup = -1;
                    if (groupTag != null) {
                        groupTag.setVisibility(View.INVISIBLE);
                    }
    
                    group1 = -1;
                }
            }

            // 下面两个条件进一步避免拉到最底下时一一显示固定条目。
            if (child2 < 0 && !isGroupExpanded(group1)) {
                // The top row is a collapsed group row, which already shows its own title, so the
                // floating header is hidden instead of duplicating it.
                currentGroup = -1;
                if (groupTag != null) {
                    groupTag.setVisibility(View.INVISIBLE);
                }

                group1 = -1;
            }

            if (group1 != currentGroup) {
                currentGroup = group1;
                FrameLayout parent = (FrameLayout) getParent();
                ContactExpandableAdapter ad = ((ContactExpandableAdapter) getExpandableListAdapter());

                List group = ad.getGroupItems(currentGroup);
                String title = ad.getGroupName(currentGroup);
                // A parent holding just this list means the header has not been added yet; it is
                // inflated and filled here, and adding it is posted to the handler so it runs
                // after this scroll callback returns.
                if (parent.getChildCount() == 1) {
                    groupTag = (LinearLayout) inflate(getContext(),
                            R.layout.contact_group_tag, null);
                    groupCountView = (TextView) groupTag
                            .findViewById(R.id.group_count);
                    groupCountView.setText(String.valueOf(group.size()));
                    groupNameView = (TextView) groupTag
                            .findViewById(R.id.group_name);
                    groupNameView.setText(title);
                    groupIconView = (TextView) groupTag
                            .findViewById(R.id.icon);
                    groupIconView
                            .setBackgroundResource(R.drawable.location_unfold);

                    groupTag.setOnClickListener(new CollapseGroupClickListener(
                            this));
                    new Handler().post(new AddHeaderViewRunnable(this, parent));
                } else {
                    // Later group changes reuse the same header views and only swap text, click
                    // listener and visibility.
                    groupCountView.setText(String.valueOf(group.size()));
                    groupNameView.setText(title);
                    groupTag.setOnClickListener(new CollapseGroupTapListener(
                            this));
                    groupTag.setVisibility(View.VISIBLE);
                }
            }

            // When the lower probe lands in a different group, the header follows the first
            // visible child's bottom upward; e.g. with scale 1.5 and r.bottom 400, y = 400 − 510 =
            // −110, moving it partly off the top. Otherwise it stays pinned at 0.
            if (groupTag != null && groupTag.getVisibility() == View.VISIBLE) {
                int group2 = getPackedPositionGroup(flat2);
                if (group2 != -1 && group2 != group1) {
                    Rect r = new Rect();
                    if (getChildAt(0) != null) {
                        getChildAt(0).getGlobalVisibleRect(r);
                        groupTag.setY(r.bottom - 340*scale);
                    }

                } else {
                    groupTag.setY(0);
                }
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            // Scroll state is only forwarded; this view keeps no state of its own for it.
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    private TextView groupCountView;
    private TextView groupNameView; 
    private TextView groupIconView;

    /*
     * 初始化相关设置
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    Styleable.SliderListView, 0, 0);
            if (a != null) {
                // Attribute index 0 holds the row target view id and index 1 the slide switch,
                // both defaulting off.
                touchViewId = a.getResourceId(0, 0);
                slideEnabled = a.getBoolean(1, false);
                a.recycle(); // reclaim ASAP
            }
            // The AutoScroller exists only when attributes were supplied.
            slideController = new AutoScroller(this);
        }
    }

    public void setTouchMonitorListener(DataChangeCallback tl) {
        // Notified after every up or cancel while sliding is enabled, whether or not any row
        // actually changed.
        touchMonitor = tl;
    }

    public void setSlideListener(SelectionCallback slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * 设置是否支持滑动
     * 
     * @param enable
     *            是否支持滑动
     */
    public void setSlideEnable(boolean enable) {
        slideEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // A position above -1 means the press is on a data row's target view; intercepting then
        // keeps children from taking the gesture, so onTouchEvent sees the whole drag.
        int position = hitTestPosition(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && position > -1) {
            // 按下时命中可滑动区域，强制截获
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /*
     * 滑动选择模式：处理对应的滑动，移动，结束事件
     * 
     * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }
        int position = hitTestPosition(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        touchPoint.set(x, y);
        int action = event.getActionMasked();
        boolean slideOutScope;// 滑动是否移出边界
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Reference point that handleSlideMove uses to tell the drag direction.
            touchDownPoint.set(x, y);
            // A press off every target while idle, or one flagged stateIgnored, goes to the list
            // for normal clicks and scrolling.
            if (position == stateIgnored || (position == stateNone && touchState == stateNone)) {
                return super.onTouchEvent(event);
            }
            startSlide(position);
            return true;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        {
            // Up and cancel end the slide and still reach super.onTouchEvent through the break, so
            // the list also sees the gesture end.
            endSlide();
            // 滑动结束后通知更新数据
            if (touchMonitor != null) {
                touchMonitor.onDataChanged();
            }
        }
            break;
        case MotionEvent.ACTION_MOVE:
            // A touch is out of scope on stateIgnored, or when it misses every target while no
            // slide is active.
            slideOutScope = (position == stateIgnored)
                    || (position == stateNone && touchState == stateNone);
            // A move that reaches a target while idle starts the slide mid-gesture, e.g. a press
            // on a row's text that then moves onto its target.
            if (touchState != stateActive && !slideOutScope) {
                startSlide(position);
                return true;
            } else if (touchState == stateActive && position == stateIgnored) {
                // 滑动中移出了范围，屏蔽掉
                return true;
            } else if (!slideOutScope) {
                // Reached while active with position stateNone as well: auto-scroll still works,
                // and notifySlideChanged ignores the -1.
                handleSlideMove(x, y, position);
                return true;
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 对滑动开始位置进行检测，检查是否开始滑动
     * 
     * @param event
     * @return
     */
    private int hitTestPosition(MotionEvent event) {
        return findSlideTarget(event, touchViewId);
    }

    /**
     * @param position
     */
    private void startSlide(int position) {
        // Needs a listener, a real row and a row other than the last one toggled; the row's
        // current checked state is captured before it is flipped.
        if (slideListener != null && position > -1 && lastSlidePosition != position) {
            touchState = stateActive;
            slideStarted = slideListener.isChecked(position);
            notifySlideChanged(position);
        }
    }

    /**
     * @param position
     */
    void notifySlideChanged(int position) {
        // Also called on every move, so the same-row check stops one row from flipping back and
        // forth while the finger stays on it.
        if (slideListener == null || position <= -1 || lastSlidePosition == position) {
            return;
        }
        lastSlidePosition = position;
        slideListener.setChecked(position, !slideStarted);
    }

    private void endSlide() {
        // Resets only after a real slide; setting lastSlidePosition back to stateIgnored lets the
        // next gesture toggle the same row again.
        if (touchState != stateNone) {
            if (slideController.isScrolling()) {
                slideController.stopScroll();
            }
            slideStarted = false;
            touchState = stateNone;
            lastSlidePosition = stateIgnored;
            slideLeft = 0;
            slideRight = 0;
        }
    }

    /**
     * 是否处在滑动模式
     * 
     * @return
     */
    public boolean isSliding() {
        return touchState == stateActive;
    }

    private int[] screenLocation = new int[2];

    /*
     * 根据触摸位置确定对应的列表项，只有触摸点落在项中指定的视图内时才返回该位置。
     * 
     * @param event
     * @param touchViewId
     * @return
     */
    private int findSlideTarget(MotionEvent event, int touchViewId) {
        int rawX, rawY; // 屏幕的绝对偏移坐标
        int position = this.pointToPosition((int) event.getX(), (int) event.getY());
        int headerViewsCount = getHeaderViewsCount();
        int mFooterViewsCount = getFooterViewsCount();
        int mCount = getCount();
        // Header and footer rows are excluded, so only adapter rows can be slide targets.
        if (position != AdapterView.INVALID_POSITION && position >= headerViewsCount
                && position < mCount - mFooterViewsCount) {
        	rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            // Child index is the flat position minus the first visible position, because
            // getChildAt only covers rows on screen.
            View item = getChildAt(position - getFirstVisiblePosition());
            
            View target = (touchViewId == 0) ? null : item
                    .findViewById(touchViewId); 
            boolean isInCheckBoxRect = false;// 是否点击到了指定视图,true表示可以滑动
            if (target != null && target.getVisibility() == View.VISIBLE) {
                // 代表当前限定触摸区倾向是正在滑动的位置
                if (touchState == stateActive && rawX > this.slideLeft && rawX < slideRight) {
                    return position;
                } else {
                    target.getLocationOnScreen(screenLocation);
                    // Raw screen coordinates are compared with strict inequalities, so a touch
                    // exactly on the target's edge misses.
                    if (rawX > screenLocation[0]
                            && rawY > screenLocation[1]
                            && rawX < screenLocation[0] + target.getWidth()
                            && rawY < screenLocation[1]
                                    + target.getHeight()) {
                        slideLeft = screenLocation[0];
                        // 记录滑动区域的左右边界
                        slideRight = screenLocation[0] + target.getWidth();
                        isInCheckBoxRect = true;
                    }
                }
            } else {
                /*
                 * target为空，或View不可见，
                 * 当滑动到此不可见区域时需要对滑动进行中断，其他情况过滤无须 考虑
                 */
                if (target == null && touchState == stateActive && rawX > this.slideLeft
                        && rawX < slideRight) {
                    return stateIgnored;
                }
            }
            if (isInCheckBoxRect) {
                return position;
            }
        }
        return stateNone;
    }

    float lowerBound;
    float upperBound;

    /*
     * 计算自动滚动的触发边界
     */
    private void updateBounds() {
        // Example: height 1000 with no padding gives upperBound 200 and lowerBound 800, so the
        // outer 20% at each end triggers auto-scroll.
        int mPadding = getPaddingTop();
        final int height = getHeight() - mPadding - getPaddingBottom();
        upperBound = mPadding + upperRatio * height;
        lowerBound = mPadding + height * (1 - lowerRatio);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    private Point touchDownPoint = new Point();
    Point touchPoint = new Point();
    /*
     * 处理滑动过程中的移动：靠近上下边界时自动滚动，否则更新当前位置的选中状态。
     * 
     * @param x
     * @param y
     * @param position
     */
    private void handleSlideMove(final int x, final int y, int position) {
        int yDistance = y - touchDownPoint.y;
        // Auto-scroll starts only when the finger is in an edge band and has moved toward that
        // edge since the press: 2 when below lowerBound moving down, 1 when above upperBound
        // moving up.
        if (y > lowerBound && yDistance > 0) {
            slideController.startScroll(2);
        } else if (y < upperBound && yDistance < 0) {
            slideController.startScroll(1);
        } else {
            // Scrolling stops only in the middle band; a finger in an edge band moving the other
            // way leaves any scroll running and still toggles rows.
            if (y > upperBound && y < lowerBound) {
                slideController.stopScroll();
            }
            // 要立马做出响应。
            // 滑动过程中连续触发，由notifySlideChanged检查，避免同位置重复触发
            notifySlideChanged(position);
        }
    }

    public void updateGroupTag(){
        // Refreshes the header count for currentGroup after data changes, and hides the header
        // once the adapter has no groups.
        ContactExpandableAdapter ad = ((ContactExpandableAdapter) getExpandableListAdapter());
        List group = ad
                .getGroupItems(currentGroup);
        if (groupCountView != null && group != null) {
            groupCountView.setText(String.valueOf(group.size()));
        }
        if (groupTag != null) {
            if (ad.getGroupCount() == 0) {
                groupTag.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        if (animation != null) {
            // Completion is read before drawing, so the final frame is still drawn once before the
            // animation is dropped; invalidate keeps frames coming while it runs.
            boolean done = animation.isFinished();

            animation.drawFrame( canvas );
        
            invalidate();
            if (done) {
                animation = null;
            }
        } 
        else {
        	super.draw(canvas);
        }
    }
    
    @Override
    public void animateGroups(List groups, Animation.AnimationListener listener) {
      // Replaces any running animation; the next draw pass starts rendering through it instead of
      // the list's own draw.
      animation = new ListAnimation(this, groups, listener);
      animation.setInterpolator(AnimInterpolators.interpolator);
      animation.start();
      invalidate();
     }
}
