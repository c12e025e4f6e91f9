/*
 * An expandable list that shows a quick-contact card over one of its child rows and implements
 * QuickContactCardHelper so the card layout can register with it. While a card is shown, every
 * down is intercepted, and onTouchEvent either presses one of the card's buttons, firing its click
 * and the QuickContactClickedView feedback, or dismisses the card. A cache id plus a
 * QuickContactHelper remember which child the card was built for; onLayout drops both once that
 * child is off screen, and setVisibility drops them when the list is hidden. Added-time support is
 * stubbed out: hasAddedTime always returns false and its setter ignores the value.
 */
package com.android.contacts.smartisanosquickcontact;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;

import com.android.contacts.ContactUtils;
import com.android.contacts.list.ExpandListView;

public class QuickContactExpandableListView extends ExpandListView implements QuickContactCardHelper {

    private QuickContactHelper helperCache;

    private QuickContactChildLayout childLayout;
    private QuickContactClickedView clickedView;

    private boolean quickContactShown = false;
    /**
     * Becomes false on a down over a card button and returns to true on the next up or cancel;
     * while it is true, up events fall through to the list.
     */
    private boolean noButtonHeld = true;

    private ImageView clickedButton;
    private int pressedIndex = -1;


    /**
     * Id of the child the quick contact cache belongs to; reset once that
     * child is no longer visible
     */
    private long cacheId = -1;


    public QuickContactExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public QuickContactExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public QuickContactExpandableListView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    /**
     * The list counts as busy while a row is being slid.
     */
    @Override
    public boolean isBusy() {
        return isSliding();
    }

    @Override
    public boolean hasAddedTime() {
        return false;
    }

    /**
     * Acts only when a card is both shown and registered; setQuickContactViewExit then reports the
     * hide through the card's listener.
     */
    @Override
    public void exitQuickContact(boolean clearCache) {
        if (quickContactShown && childLayout != null) {
            childLayout.setQuickContactViewExit(clearCache);
        }
    }

    @Override
    public void setHasAddedTime(boolean hasAddedTime) {
    }

    @Override
    public void setQuickContactCacheId(long id) {
        cacheId = id;
    }

    @Override
    public long getQuickContactCacheId() {
        return cacheId;
    }

    @Override
    public void setQuickContactView(QuickContactChildLayout view) {
        childLayout = view;
    }

    /**
     * Hiding also drops the registered card, so touches stop being routed to it.
     */
    @Override
    public void setIsShowQuickContact(boolean show) {
        if (!show) {
            childLayout = null;
        }
        quickContactShown = show;
    }

    @Override
    public void endSlide() {
        resetSlide(false);
    }

    @Override
    public boolean isQuickContactShowing() {
        return quickContactShown;
    }


    public void setQuickContactClickedView(QuickContactClickedView v) {
        clickedView = v;
    }

    @Override
    public void setQuickContactHelperCache(QuickContactHelper c) {
        helperCache = c;
    }

    @Override
    public QuickContactHelper getQuickContactHelperCache() {
        return helperCache;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Nothing to check when there is no adapter or no cached child.
        if (getAdapter() == null || getQuickContactCacheId() == -1) {
            return;
        }
        // position advances once for each group row and once for each child row of an expanded
        // group; only children between the first and last visible positions can keep the cache
        // alive.
        int position = 0;
        boolean shouldStillContinue = false;
        ExpandableListAdapter adapter = this.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            position++;
            if (isGroupExpanded(i)) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    position++;
                    // Once past the last visible position, the rest of this group's children are
                    // skipped.
                    if (position > getLastVisiblePosition()) {
                        break;
                    }
                    if (matchesCachedChild(adapter, position, i, j)) {
                        shouldStillContinue = true;
                        break;
                    }
                }
            }
        }
        // No visible child carries the cached id, so the id and the helper are both cleared.
        if (!shouldStillContinue) {
            setQuickContactCacheId(-1);
            setQuickContactHelperCache(null);
        }
    }

    /**
     * True when the flattened position is at or after the first visible one and the child's id
     * equals the cached id. For example, with cache id 12 and first visible position 3, a child at
     * position 2 never matches, even if its id is 12.
     */
    public boolean matchesCachedChild(ExpandableListAdapter adapter, int position, int group, int child) {
        return position >= getFirstVisiblePosition() && getQuickContactCacheId() == adapter.getChildId(group, child);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the list with either INVISIBLE or GONE clears the cache; VISIBLE keeps it.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            setQuickContactCacheId(-1);
            setQuickContactHelperCache(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Claiming every down while a card is shown keeps the rows and their children from taking
        // the gesture, so onTouchEvent below receives it.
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
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (quickContactShown) {
            // A card marked as shown but not yet registered: the event is swallowed.
            if (childLayout == null) {
                return true;
            }

            // Every event is swallowed while the card animates, so no press or dismiss can start
            // until the flag clears.
            if (childLayout.isAnimating()) {
                return true;
            }

            int action = ev.getAction();
            Rect mBound = new Rect();
            // The bounds and the raw pointer are both in screen coordinates, so they can be
            // compared directly.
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
                    // Only x is tested, against the button's width with 7dp trimmed from each
                    // side; a touch within those 7dp edges counts as no button.
                    if (pointerX >= buttonBound.left + ContactUtils.dpToPx(getContext(), 7.0) && pointerX <= buttonBound.right - ContactUtils.dpToPx(getContext(), 7.0)) {
                        pressedIndex = i;
                        clickedButton = current;
                        noButtonHeld = false;
                        break;
                    }
                }

                // A down inside the card but on no button also dismisses the card.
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
                // The click fires only if the finger lifts while still inside the pressed button;
                // either way, the press state has already ended.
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
            result = super.onTouchEvent(ev);
        }
        return result;
    }


}
