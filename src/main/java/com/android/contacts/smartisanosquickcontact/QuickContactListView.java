/*
 * A horizontally sliding contact list that shows a quick-contact card over one row and routes
 * touches as the expandable variant does: while a card is shown, downs are intercepted, a press on
 * a card button fires its click and the QuickContactClickedView feedback, and any other down
 * dismisses the card. The list registers itself as its own scroll listener and forwards each
 * scroll callback to a listener set from outside and to an extra QuickContactScrollListener. A
 * cache id, a helper and an added-time flag tie the card to one item; they are dropped in onLayout
 * once that item leaves the screen and in setVisibility when the list is hidden. A QuickBar, if
 * set, is collapsed when a card shows and on every touch event.
 */
package com.android.contacts.smartisanosquickcontact;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.contacts.ContactUtils;
import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.list.HorizontalScrollListView;

import mitara.widget.QuickBar;

public class QuickContactListView extends HorizontalScrollListView implements AbsListView.OnScrollListener,
        QuickContactCardHelper {

    private boolean quickContactShown = false;
    private boolean noButtonHeld = true;
    /**
     * The outside listener given to setOnScrollListener; the list itself stays the one registered
     * with the superclass.
     */
    public OnScrollListener scrollListener;
    private QuickBar quickBar;

    private QuickContactChildLayout childLayout;
    private QuickContactClickedView clickedView;
    private QuickContactHelper helperCache;

    private ImageView clickedButton;
    private int pressedIndex = -1;

    /**
     * Id of the item the quick contact cache belongs to; reset once that
     * item is no longer visible
     */
    private long cacheId = -1;
    /**
     * Added-time flag of the cached item; when compareHasAddedTime is set, onLayout keeps the
     * cache only if the item's checked flag equals this flag.
     */
    private boolean addedTime = false;

    /**
     * Child index, not adapter position, of the row under the last down while no card was shown.
     */
    private int touchedPosition;
    private View touchedChild;

    /**
     * When set, the cached item also has to match on its added-time flag
     */
    private boolean compareHasAddedTime = false;

    /**
     * Additional listener that receives the scroll events of this list
     */
    private QuickContactScrollListener scrollCallback;

    public QuickContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the list through super, bypassing the override below, so onScroll and
        // onScrollStateChanged here always receive the events and can relay them.
        super.setOnScrollListener(this);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public QuickContactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public QuickContactListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    public boolean isBusy() {
        return isSliding();
    }

    @Override
    public boolean hasAddedTime() {
        return addedTime;
    }

    @Override
    public void setHasAddedTime(boolean addedTime) {
        this.addedTime = addedTime;
    }

    @Override
    public void setQuickContactView(QuickContactChildLayout view) {
        childLayout = view;
    }

    @Override
    public void setIsShowQuickContact(boolean show) {
        // Showing a card collapses the quick bar first.
        if (show && quickBar != null) {
            quickBar.collapseAnimated();
        }

        if (!show) {
            childLayout = null;
        }
        quickContactShown = show;
    }

    @Override
    public boolean isQuickContactShowing() {
        return quickContactShown;
    }

    public void setOnQuickContactListViewOnScrollListener(QuickContactScrollListener l) {
        scrollCallback = l;
    }

    /**
     * Does not replace the registered listener; l only receives what onScroll and
     * onScrollStateChanged relay.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void endSlide() {
        resetSlide(false);
    }

    @Override
    public void exitQuickContact(boolean clearCache) {
        if (quickContactShown && childLayout != null) {
            childLayout.setQuickContactViewExit(clearCache);
        }
    }

    /**
     * Closes a shown card with its exit animation, as a tap outside it does.
     */
    public void hideQuickContact() {
        if (quickContactShown && childLayout != null) {
            childLayout.hideExceptButton(-1, childLayout.createExitCallback());
        }
    }

    @Override
    public void setQuickContactCacheId(long id) {
        cacheId = id;
    }

    @Override
    public long getQuickContactCacheId() {
        return cacheId;
    }

    public void setQuickBar(QuickBar q) {
        quickBar = q;
    }

    public void setQuickContactClickedView(QuickContactClickedView v) {
        clickedView = v;
    }

    @Override
    public QuickContactHelper getQuickContactHelperCache() {
        return helperCache;
    }

    @Override
    public void setQuickContactHelperCache(QuickContactHelper c) {
        helperCache = c;
    }

    public void setCompareHasAddedTime(boolean compareHasAddedTime) {
        this.compareHasAddedTime = compareHasAddedTime;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        boolean shouldStillContinue = false;
        // Only visible positions are searched, and the loop ends at the first item that qualifies.
        // For example, if cacheId 7 matches the item at position 4, with compareHasAddedTime set
        // and addedTime true the cache survives only if that item's checked flag is true;
        // otherwise the search goes on.
        for (int i = getFirstVisiblePosition(); i <= getLastVisiblePosition(); i++) {
            if (cacheId == getAdapter().getItemId(i)) {
                if (!compareHasAddedTime) {
                    shouldStillContinue = true;
                } else {
                    // The adapter must return a ContactItemInfo here, or the cast fails.
                    if (((ContactItemInfo) getAdapter().getItem(i)).checked == addedTime) {
                        shouldStillContinue = true;
                    }
                }

                if (shouldStillContinue)
                    break;
            }
        }
        // The id, the helper and the added-time flag are cleared together so they never describe
        // different items.
        if (!shouldStillContinue) {
            setQuickContactCacheId(-1);
            setQuickContactHelperCache(null);
            setHasAddedTime(false);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (quickContactShown) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = true;
                break;

            default:
                result = super.onInterceptTouchEvent(ev);
                break;
            }
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            setQuickContactCacheId(-1);
            setQuickContactHelperCache(null);
            setHasAddedTime(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        // Any touch on the list, whether or not a card is shown, collapses the quick bar.
        if (quickBar != null) {
            quickBar.collapseAnimated();
        }

        boolean result = false;
        if (quickContactShown) {
            if (childLayout == null) {
                return true;
            }

            // Every event is swallowed while the card animates, so no press or dismiss can start
            // until the flag clears.
            if (childLayout.isAnimating()) {
                return true;
            }

            Rect mBound = new Rect();
            childLayout.getGlobalVisibleRect(mBound);
            int pointerX = (int) ev.getRawX();
            int pointerY = (int) ev.getRawY();

            switch (action) {
            case MotionEvent.ACTION_DOWN: {

                if (!mBound.contains(pointerX, pointerY)) {
                    childLayout.hideExceptButton(-1, childLayout.createExitCallback());
                    break;
                }

                for (int i = 0; i < childLayout.getButtonCount(); i++) {
                    Rect buttonBound = new Rect();
                    ImageView current = childLayout.getButton(i);

                    current.getGlobalVisibleRect(buttonBound);
                    // Only x is tested, with 7dp trimmed from each side of the button; a touch in
                    // those edges dismisses the card below.
                    if (pointerX >= buttonBound.left + ContactUtils.dpToPx(getContext(), 7.0) && pointerX <= buttonBound.right - ContactUtils.dpToPx(getContext(), 7.0)) {
                        pressedIndex = i;
                        clickedButton = current;
                        noButtonHeld = false;
                        break;
                    }
                }

                if (noButtonHeld) {
                    childLayout.hideExceptButton(-1, childLayout.createExitCallback());
                    break;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                // No button was pressed on the down, so the list handles the up itself.
                if (noButtonHeld) {
                    return super.onTouchEvent(ev);
                }
                noButtonHeld = true;
                Rect buttonBound = new Rect();
                clickedButton.getGlobalVisibleRect(buttonBound);
                // The click and its feedback fire only if the finger lifts while still inside the
                // pressed button.
                if (buttonBound.contains(pointerX, pointerY)) {
                    clickedButton.performClick();
                    clickedView.showAt(pressedIndex, buttonBound.left, buttonBound.top);
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                noButtonHeld = true;
                result = super.onTouchEvent(ev);
                break;
            }
            default:
                result = super.onTouchEvent(ev);
                break;
            }
            // While a card is shown, every event is reported as handled, whatever the branch
            // returned.
            result = true;
        } else {
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // pointToPosition returns an adapter position, so subtracting the first visible
                // position yields the child index; when no row is under the finger it returns -1,
                // the index becomes negative and getChildAt returns null.
                touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition();
                touchedChild = getChildAt(touchedPosition);
                break;

            case MotionEvent.ACTION_UP:
                // The row is dropped on up; a cancel leaves it in place until the next down or
                // scroll.
                touchedChild = null;
                break;
            }
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The outside listener is called first, then the extra callback; either may be null.
        if (scrollListener != null) {
            scrollListener.onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollCallback != null) {
            scrollCallback.onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(v, scrollState);
        }

        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(v, scrollState);
        }

        // once the list starts scrolling, the touched row must not stay pressed
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && touchedChild != null) {
            touchedChild.setPressed(false);
            touchedChild = null;
        }

    }

}
