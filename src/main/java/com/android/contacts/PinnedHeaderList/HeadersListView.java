package com.android.contacts.PinnedHeaderList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.list.DragListener;
import com.android.contacts.smartisanosquickcontact.QuickContactListView;

import java.util.Collection;
import java.util.HashSet;

/**
 * A quick contact list whose rows are grouped in sections: a row that starts a section shows the
 * adapter's header above it. Adapters that are not {@link PinnedHeaderAdapter}s are shown as
 * they are.
 */
public class HeadersListView extends QuickContactListView {
    /**
     * The caller's own adapter; the list itself may hold the wrapper around it.
     */
    private ListAdapter adapter;
    private boolean scrolling;
    private boolean quickContactEnabled = true;
    private boolean quickBarEnabled = true;
    /**
     * Kept as a copy, so later changes to the collection passed in have no effect.
     */
    private final HashSet<Object> deletedSections = new HashSet<Object>();

    public HeadersListView(Context context) {
        super(context);
    }

    public HeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Only section adapters get wrapped, and only their rows get headers.
        super.setAdapter(adapter instanceof PinnedHeaderAdapter
                ? new WrapperAdapter((PinnedHeaderAdapter) adapter) : adapter);
        // A drag-aware adapter also follows the list's scroll state.
        if (adapter instanceof DragListener) {
            setOnScrollStateChangeListener((DragListener) adapter);
        }
    }

    /**
     * Returns the adapter the caller set, never the wrapper, so callers see their own type and
     * positions.
     */
    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Sections whose rows are being removed; their headers are not shown. */
    public void setDeletedHeaderSections(Collection sections) {
        // Null clears the set, which shows every header again.
        deletedSections.clear();
        if (sections != null) {
            deletedSections.addAll(sections);
        }
    }

    /**
     * Counts the position past the list's header views; scrollToPosition below does not.
     */
    public void setPositionConsiderHeader(int position) {
        setSelectionFromTop(position + getHeaderViewsCount(), 0);
    }

    public void scrollToPosition(int position, boolean smooth) {
        if (smooth) {
            smoothScrollToPositionFromTop(position, 0);
        } else {
            setSelectionFromTop(position, 0);
        }
    }

    /** Redraws the rows, so the section headers follow changed data. */
    public void refreshPinnedHeader() {
        invalidateViews();
    }

    public void scrollToTop() {
        setSelectionFromTop(0, 0);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /** Stops a fling where it is. */
    public void stopScroll() {
        // A cancel event with time 0 at (0, 0) ends the fling in place.
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Cleared at once, before the list reports an idle state.
        scrolling = false;
    }

    public void setQuickContactEnabled(boolean enabled) {
        quickContactEnabled = enabled;
        // Turning it off also closes any quick contact that is open.
        if (!enabled) {
            dismissQuickContact();
        }
    }

    public boolean isQuickContactEnabled() {
        return quickContactEnabled;
    }

    public boolean isQuickBarEnabled() {
        return quickBarEnabled;
    }

    public void setQuickBarEnabled(boolean enabled) {
        quickBarEnabled = enabled;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {
        // Any state other than idle, including a fling, counts as scrolling.
        scrolling = scrollState != SCROLL_STATE_IDLE;
        super.onScrollStateChanged(v, scrollState);
    }

    /** Wraps each row; the first row of a section also gets its header. */
    private class WrapperAdapter extends BaseAdapter {
        /**
         * Passes everything through to the section adapter; only getView adds the header.
         */
        private final PinnedHeaderAdapter inner;

        WrapperAdapter(PinnedHeaderAdapter inner) {
            this.inner = inner;
            // Forwards the inner adapter's changes, because the list observes only this wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        /**
         * A recycled wrapper comes from the same view type, since the type count is passed
         * through, so its old row can be reused for this one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PinnedHeaderWrapper wrapper = convertView instanceof PinnedHeaderWrapper
                    ? (PinnedHeaderWrapper) convertView : new PinnedHeaderWrapper(getContext());
            View item = inner.getView(position, wrapper.item, wrapper);
            View header = null;
            long id = inner.getHeaderId(position);
            // A row starts a section when it is the first row or its header id differs from the
            // row before. Headers of deleted sections are hidden, and only rows of ContactItemInfo
            // can be hidden this way.
            if ((position == 0 || inner.getHeaderId(position - 1) != id)
                    && !(inner.getItem(position) instanceof ContactItemInfo
                            && deletedSections.contains(((ContactItemInfo) inner.getItem(position)).section))) {
                // The wrapper's old header is offered for reuse and may be null.
                header = inner.getHeaderView(position, wrapper.header, wrapper);
            }
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
