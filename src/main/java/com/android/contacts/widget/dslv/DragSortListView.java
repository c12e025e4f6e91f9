package com.android.contacts.widget.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.contacts.smartisanosquickcontact.QuickContactListView;
import com.draberen.contacts.R;

/**
 * The favourites list: in edit mode a row is dragged by its drag handle to a new place, and rows
 * are checked by sliding over their check boxes. Outside edit mode it is a quick contact list.
 */
public class DragSortListView extends QuickContactListView {
    private DragListener dragListener;
    private DragStartListener dragStartListener;
    private DropListener dropListener;
    private CheckListener checkListener;
    private RemoveListener removeListener;
    private boolean dragEnabled;
    private boolean dragging;
    private boolean checking;
    private boolean checkValue;
    /**
     * -1 means no row; from and to are list positions, not child indexes.
     */
    private int lastChecked = -1;
    private int from = -1;
    private int to = -1;
    private float downY;
    private View dragView;
    private final Rect rect = new Rect();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragListener(DragListener l) {
        dragListener = l;
    }

    public void setDragStartListener(DragStartListener l) {
        dragStartListener = l;
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    /**
     * Sets the check listener used by sliding checks.
     */
    public void setMoveListener(CheckListener l) {
        checkListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Puts a dragged row back where it was, without a drop. */
    public void cancelDrag() {
        // No drop is reported, unlike when a drag is released.
        if (dragging) {
            dragging = false;
            resetViews();
        }
    }

    public void resetViews() {
        // Clearing every child covers the dragged row wherever it now sits among the children.
        for (int c = 0; c < getChildCount(); c++) {
            getChildAt(c).setTranslationY(0);
        }
        dragView = null;
    }

    /** Removes the row through the remove listener. */
    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down here keeps the handle and check box from receiving the rest of the
        // gesture.
        if (dragEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN && startTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        // The dragging and checking tests stop a down already taken in onInterceptTouchEvent from
        // starting twice.
        if (action == MotionEvent.ACTION_DOWN && !dragging && !checking && !startTouch(ev)) {
            return super.onTouchEvent(ev);
        }
        // Outside any row this is -1, which the move branch ignores.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                if (dragView != null) {
                    dragView.setTranslationY(ev.getY() - downY);
                }
                // Each new target is reported once, with the previous one: from 2 over 3 then 4
                // gives drag(2, 3), then drag(3, 4).
                if (position >= 0 && position != to) {
                    if (dragListener != null) {
                        dragListener.drag(to, position);
                    }
                    to = position;
                }
            } else if (checking && position >= 0 && position != lastChecked) {
                lastChecked = position;
                // The listener is non-null here, because checking starts only when a check
                // listener is set.
                checkListener.onItemChecked(position, checkValue);
            }
            return dragging || checking;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                // Rows are reset before the drop, so the listener sees them untranslated.
                resetViews();
                if (dropListener != null) {
                    // A cancel puts the row back where it began: from 2 with to 5 gives drop(2, 5)
                    // on up and drop(2, 2) on cancel.
                    dropListener.drop(from, action == MotionEvent.ACTION_UP ? to : from);
                }
                return true;
            }
            if (checking) {
                checking = false;
                lastChecked = -1;
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** A down on a row's drag handle starts a drag, one on its check box starts checking. */
    private boolean startTouch(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position < 0) {
            return false;
        }
        // Children are indexed from the first visible position: position 7 with 5 first visible is
        // child 2.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        if (hits(row.findViewById(R.id.drag_handle), ev)) {
            dragging = true;
            from = to = position;
            downY = ev.getY();
            dragView = row;
            if (dragStartListener != null) {
                dragStartListener.dragStart(position);
            }
            return true;
        }
        if (checkListener != null && hits(row.findViewById(R.id.checkBoxFrame), ev)) {
            checking = true;
            // The first row sets the value for the whole slide: starting on a checked row unchecks
            // every row passed.
            checkValue = !checkListener.isItemChecked(position);
            lastChecked = position;
            checkListener.onItemChecked(position, checkValue);
            return true;
        }
        return false;
    }

    private boolean hits(View v, MotionEvent ev) {
        // A hidden handle or check box never starts a gesture.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return false;
        }
        v.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
