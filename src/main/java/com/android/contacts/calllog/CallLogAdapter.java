package com.android.contacts.calllog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.android.contacts.CallLogEntry;
import com.android.contacts.SlideController;
import com.android.contacts.list.DragListener;
import com.android.contacts.list.HorizontalScrollListView;
import com.android.contacts.util.BlacklistManager;
import com.android.contacts.util.IntentFactory;
import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * Call-log rows under the dialpad and in the call-log tab: calls of the same number, day and kind
 * are shown as one row (CallLogGrouper), newest first.
 */
public class CallLogAdapter extends BaseAdapter implements CallLogGroupListener, DragListener {
    public interface SelectionListener {
        void onSelectionChanged();
    }

    public interface NumberClickListener {
        void onNumberClick(String number);
    }

    final Context context;
    final Activity activity;
    final Handler handler = new Handler();
    public HorizontalScrollListView listView;
    HorizontalScrollListView swipeHelper;
    boolean selectionMode;
    /**
     * These are call ids, not row positions. Selecting a row adds every call it groups.
     */
    final ArrayList<Long> selectedIds = new ArrayList<Long>();
    SelectionListener selectionListener;
    NumberClickListener numberClickListener;
    BlacklistManager blacklistHelper;
    private final CallLogRefreshable fetcher;
    private final CallLogLookup lookup;
    private final boolean detailMode;
    private final LayoutInflater inflater;
    private final CallLogItemBinder itemBinder;
    private final CallLogGrouper grouper;
    private Cursor cursor;
    private boolean loading = true;
    private int scrollState;
    /** First cursor row of each shown row. */
    private int[] groupStarts = new int[0];
    /** Number of calls in each shown row. */
    private int[] groupSizes = new int[0];
    /**
     * Holds {start, count} pairs recorded by collapseRows. regroup clears it before grouping, so
     * groups from an earlier cursor never carry over.
     */
    private final ArrayList<int[]> collapsed = new ArrayList<int[]>();
    /** A change to the calls shown (a delete, a sync) fetches them again. */
    private final ContentObserver changeObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            fetcher.refresh();
        }
    };

    public CallLogAdapter(Activity activity, CallLogRefreshable fetcher, CallLogLookup lookup, Fragment host) {
        this(activity, fetcher, lookup, host, false);
    }

    public CallLogAdapter(Activity activity, CallLogRefreshable fetcher, CallLogLookup lookup, final Fragment host, boolean detailMode) {
        this.context = activity;
        this.activity = activity;
        this.fetcher = fetcher;
        this.lookup = lookup;
        this.detailMode = detailMode;
        this.inflater = LayoutInflater.from(activity);
        Resources resources = activity.getResources();
        CallLogDisplayFormatter formatter = new CallLogDisplayFormatter(resources);
        this.itemBinder = new CallLogItemBinder(new SlideController(resources, new CallTypeLabels(resources), formatter, activity, detailMode), formatter, resources);
        this.grouper = new CallLogGrouper(this, detailMode, activity);
        this.selectionListener = new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                if (host instanceof CallLogFragment) {
                    ((CallLogFragment) host).updateButtons();
                }
            }
        };
    }

    public void setCallCursor(Cursor newCursor) {
        changeCallLogCursor(newCursor);
    }

    public void changeCallLogCursor(Cursor newCursor) {
        // Passing the current cursor again does nothing; without this check it would be closed
        // below while still in use.
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        // The new cursor is observed and grouped, and the list is told, before the old one is
        // closed, so the list never reads a closed cursor.
        if (cursor != null) {
            cursor.registerContentObserver(changeObserver);
        }
        regroup();
        notifyDataSetChanged();
        if (old != null && !old.isClosed()) {
            old.unregisterContentObserver(changeObserver);
            old.close();
        }
    }

    public Cursor getCallCursor() {
        return cursor;
    }

    private void regroup() {
        collapsed.clear();
        if (cursor == null || cursor.isClosed()) {
            groupStarts = new int[0];
            groupSizes = new int[0];
            return;
        }
        // The grouper is given this adapter as its listener, and each group it reports through
        // collapseRows lands in collapsed.
        grouper.groupCalls(cursor);
        int count = cursor.getCount();
        int[] starts = new int[count];
        int[] sizes = new int[count];
        int n = 0;
        int next = 0;
        // Example: with 5 rows and collapsed {1, 3}, starts are [0, 1, 4] and sizes are [1, 3, 1].
        // Rows 2 and 3 are skipped, and ungrouped rows stand alone with size 1. A group starting
        // inside an earlier one is ignored.
        for (int i = 0; i < count; i++) {
            if (i < next) {
                continue;
            }
            int size = 1;
            // If a start is listed twice, the first pair wins.
            for (int[] group : collapsed) {
                if (group[0] == i) {
                    size = group[1];
                    break;
                }
            }
            starts[n] = i;
            sizes[n] = size;
            n++;
            next = i + size;
        }
        // The arrays are trimmed to the shown rows, so getCount is the number of groups, not the
        // number of calls.
        groupStarts = new int[n];
        groupSizes = new int[n];
        System.arraycopy(starts, 0, groupStarts, 0, n);
        System.arraycopy(sizes, 0, groupSizes, 0, n);
    }

    @Override
    public void collapseRows(int start, int count, boolean notifyDataSetChanged) {
        // This only records the group. groupStarts and groupSizes change at the next regroup.
        collapsed.add(new int[]{start, count});
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return groupStarts.length;
    }

    public int getEntryCount(int position) {
        // A position past the end gives 0 instead of throwing.
        return position < groupSizes.length ? groupSizes[position] : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the shared cursor moved to the group's first call, not a copy. Any later move
        // changes what the caller sees.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(groupStarts[position])) {
            return null;
        }
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        Cursor c = (Cursor) getItem(position);
        // Returns -1 when there is no open cursor.
        return c == null ? -1 : c.getLong(CallLogQuery.ID);
    }

    /**
     * Call ids of the cursor rows from start up to (not including) end.
     */
    long[] getCallIds(Cursor c, int start, int end) {
        // The cursor position is restored afterwards so the caller keeps its row. If end <= start,
        // the result is an empty array.
        int position = c.getPosition();
        long[] ids = new long[Math.max(end - start, 0)];
        for (int i = start; i < end; i++) {
            c.moveToPosition(i);
            ids[i - start] = c.getLong(CallLogQuery.ID);
        }
        c.moveToPosition(position);
        return ids;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isEmpty() {
        // While loading the adapter never reports empty, so the empty view does not flash before
        // the first result.
        return !loading && super.isEmpty();
    }

    public void setEditing(boolean editing) {
        selectionMode = editing;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public ArrayList getSelectedIds() {
        return selectedIds;
    }

    public boolean isItemChecked(int position) {
        // A row counts as checked when its first call's id is selected.
        return position < getCount() && selectedIds.contains(Long.valueOf(getItemId(position)));
    }

    /**
     * Selects or clears every call of the row; false when the row already was so.
     */
    public boolean setItemChecked(int position, boolean checked) {
        // Also returns false for a position past the end. The list is not notified here.
        if (position >= getCount() || isItemChecked(position) == checked) {
            return false;
        }
        for (long id : getCallIds(cursor, groupStarts[position], groupStarts[position] + groupSizes[position])) {
            if (checked) {
                selectedIds.add(Long.valueOf(id));
            } else {
                selectedIds.remove(Long.valueOf(id));
            }
        }
        return true;
    }

    public void onItemsDeleted() {
        selectedIds.clear();
        fetcher.refresh();
    }

    public void onTabClicked() {
        if (listView != null) {
            listView.setSelection(0);
        }
        fetcher.refresh();
    }

    public void invalidateCache() {
        notifyDataSetChanged();
    }

    public void stopRequestProcessing() {
        // This drops everything pending on the handler, including change notifications the
        // observer has posted but not yet run.
        handler.removeCallbacksAndMessages(null);
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views carry the previous row's tags and listeners, so all of them are set again
        // below.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.call_log_list_item_t9, parent, false);
        Cursor c = (Cursor) getItem(position);
        int start = groupStarts[position];
        int size = groupSizes[position];
        int end = start + size;
        // These fields come from the group's first row, the newest call.
        String number = c.getString(CallLogQuery.NUMBER);
        long id = c.getLong(CallLogQuery.ID);
        long date = c.getLong(CallLogQuery.DATE);
        long duration = c.getLong(CallLogQuery.DURATION);
        String geocode = c.getString(CallLogQuery.GEOCODED_LOCATION);
        String name = c.getString(CallLogQuery.CACHED_NAME);
        int numberType = c.getInt(CallLogQuery.CACHED_NUMBER_TYPE);
        String label = c.getString(CallLogQuery.CACHED_NUMBER_LABEL);
        String lookupUri = c.getString(CallLogQuery.CACHED_LOOKUP_URI);
        long photoId = c.getLong(CallLogQuery.CACHED_PHOTO_ID);
        int presentation = c.isNull(CallLogQuery.NUMBER_PRESENTATION) ? 1 : c.getInt(CallLogQuery.NUMBER_PRESENTATION);
        // The loop collects one call type per call of the group, newest first, and moves the
        // cursor as it goes.
        int[] callTypes = new int[size];
        for (int i = 0; i < callTypes.length; i++) {
            c.moveToPosition(start + i);
            callTypes[i] = c.getInt(CallLogQuery.CALL_TYPE);
        }
        // Back to the first row: getCallIds restores to this position, and COUNTRY_ISO is read
        // from it below.
        c.moveToPosition(start);
        long[] callIds = getCallIds(c, start, end);
        CallLogEntry entry = new CallLogEntry(number, null, c.getString(CallLogQuery.COUNTRY_ISO), geocode, callTypes, date, duration,
                name, numberType, label, TextUtils.isEmpty(lookupUri) ? null : Uri.parse(lookupUri), null, photoId, presentation);

        CallLogListItemViews views = (CallLogListItemViews) view.findViewById(R.id.primary_action_view);
        itemBinder.bindView(views, entry, selectionMode, callTypes[0]);
        views.primaryActionView.setTag(CallLogEntryTag.forCallDetails(number, callIds));
        if (views.checkBox != null) {
            views.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            // Matches isItemChecked, which also uses the first call's id.
            views.checkBox.setChecked(selectedIds.contains(Long.valueOf(id)));
        }
        // The end of the range is passed only for rows grouping several calls; single-call rows
        // pass 0.
        view.setTag(new CallLogItemClickListener(this, id, views.checkBox, start, size > 1 ? end : 0, c, number));
        View detail = view.findViewById(R.id.secondary_action_icon);
        if (detail != null) {
            detail.setTag(CallLogEntryTag.forCallDetails(number, callIds));
            detail.setOnClickListener(new CallLogIntentClickListener(this, id));
        }
        swipeHelper = listView;
        ImageButton call = (ImageButton) view.findViewById(R.id.umb_phone);
        call.setTag(CallLogEntryTag.forNumber(number));
        // The call button's listener gets no checkbox and 0 as the end.
        call.setOnClickListener(new CallLogItemClickListener(this, id, null, start, 0, c, number));
        ((ImageButton) view.findViewById(R.id.umb_message)).setOnClickListener(new SmsClickListener(number));
        ((ImageButton) view.findViewById(R.id.umb_delete)).setOnClickListener(new DeleteCallsClickListener(this, c, start, end, view));
        ((ImageButton) view.findViewById(R.id.umb_no_distrub)).setTag(entry);
        return view;
    }

    private final class SmsClickListener implements View.OnClickListener {
        private final String number;

        SmsClickListener(String number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            if (!selectionMode) {
                // Taps on the SMS button are ignored in selection mode.
                context.startActivity(IntentFactory.createSmsIntent(number));
            }
        }
    }

    /**
     * A row swiped open shows whether its number is blacklisted and offers the opposite action.
     */
    @Override
    public void onDragEnded(View view) {
        ImageButton button = (ImageButton) view.findViewById(R.id.umb_no_distrub);
        // Nothing happens for a view that getView has not bound.
        if (button == null || !(button.getTag() instanceof CallLogEntry)) {
            return;
        }
        CallLogEntry entry = (CallLogEntry) button.getTag();
        String number = String.valueOf(entry.number);
        if (blacklistHelper == null) {
            // The manager is created on the first swipe and reused. Its listener is replaced on
            // every swipe, so only the last swiped row gets the answer.
            blacklistHelper = new BlacklistManager(context);
        }
        blacklistHelper.setListener(new BlacklistButtonBinder(this, button, number, entry));
        blacklistHelper.checkInBlacklist(number);
    }

    @Override
    public void onDragStarted(int startX, View view) {
    }

    @Override
    public void onDragCancelled(View view) {
    }

    @Override
    public void onDragMoved(View view, int axisIndex, int offset) {
    }
}
