package com.android.contacts.calllog;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.android.contacts.util.CallConstants;
import com.android.providers.contacts.calllog.CallLogUris;

import java.util.List;

/**
 * Runs the call-log queries and updates of both call-log views off the main thread and hands the
 * cursors back to the listening fragment.
 */
public class CallLogQueryHandler extends AsyncQueryHandler {
    /**
     * Distinct tokens let onQueryComplete skip update completions and let cancelOperation drop
     * only pending call queries.
     */
    private static final int QUERY_CALLS_TOKEN = 53;
    private static final int UPDATE_TOKEN = 54;
    private static final String SORT_ORDER = "date DESC";

    private final CallLogQueryListener queryListener;
    private final CallLogLoadListener loadListener;
    /**
     * The last query started, so updateSimState can run it again. It is null until the first
     * fetch.
     */
    private Uri lastUri;
    private String lastSelection;
    private String[] lastSelectionArgs;

    /**
     * Each constructor sets exactly one of the two listeners and leaves the other null.
     */
    public CallLogQueryHandler(ContentResolver resolver, CallLogQueryListener listener) {
        super(resolver);
        queryListener = listener;
        loadListener = null;
    }

    public CallLogQueryHandler(ContentResolver resolver, CallLogLoadListener listener) {
        super(resolver);
        queryListener = null;
        loadListener = listener;
    }

    public void fetchCalls() {
        startCallsQuery(CallLogUris.CONTENT_URI, null, null);
    }

    public void fetchAllCalls() {
        startCallsQuery(CallConstants.voicemailUri, null, null);
    }

    public void fetchMissedCalls() {
        startCallsQuery(CallLogUris.CONTENT_URI, "type = ?", new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)});
    }

    public void fetchCallsForSim(int sim) {
        startCallsQuery(CallLogUris.CONTENT_URI, "subscription_id = ?", new String[]{String.valueOf(sim)});
    }

    /**
     * ids, when given, are the call-log ids of the calls to show; otherwise all calls of the number.
     */
    public void fetchCallsForNumber(String number, List ids) {
        // A null or empty id list falls back to all calls of the number.
        if (ids != null && !ids.isEmpty()) {
            StringBuilder selection = new StringBuilder("_id IN (");
            String[] args = new String[ids.size()];
            for (int i = 0; i < args.length; i++) {
                // One placeholder per id. For example, ids [5, 9] give "_id IN (?,?)" with args
                // "5" and "9".
                selection.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids.get(i));
            }
            startCallsQuery(CallLogUris.CONTENT_URI, selection.append(")").toString(), args);
        } else {
            startCallsQuery(Uri.withAppendedPath(CallLogUris.CONTENT_FILTER_URI, Uri.encode(TextUtils.isEmpty(number) ? "" : number)), null, null);
        }
    }

    private void startCallsQuery(Uri uri, String selection, String[] selectionArgs) {
        // A newer fetch drops an older query that has not started yet, so that query never
        // delivers its cursor after this one.
        cancelOperation(QUERY_CALLS_TOKEN);
        lastUri = uri;
        lastSelection = selection;
        lastSelectionArgs = selectionArgs;
        startQuery(QUERY_CALLS_TOKEN, null, uri, CallLogQuery.PROJECTION, selection, selectionArgs, SORT_ORDER);
    }

    /** Marks the calls in the app's call log and, as the app's other writes, in the phone's. */
    private void markCalls(ContentValues values, String selection, String[] args) {
        // The same values and selection go to both providers, so every column they name must exist
        // in both.
        startUpdate(UPDATE_TOKEN, null, CallLogUris.CONTENT_URI, values, selection, args);
        startUpdate(UPDATE_TOKEN, null, CallLog.Calls.CONTENT_URI, values, selection, args);
    }

    public void markNewCallsAsOld() {
        ContentValues values = new ContentValues(1);
        values.put("new", 0);
        markCalls(values, "new = ?", new String[]{"1"});
    }

    public void markMissedCallsAsRead() {
        ContentValues values = new ContentValues(1);
        values.put("is_read", 1);
        markCalls(values, "type = ? AND (is_read = 0 OR is_read IS NULL)",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)});
    }

    /**
     * The SIM set changed: the calls shown are fetched again so their SIM marks follow.
     */
    public void querySimInfo() {
        updateSimState();
    }

    public void updateSimState() {
        // Before any fetch there is nothing to repeat.
        if (lastUri != null) {
            startCallsQuery(lastUri, lastSelection, lastSelectionArgs);
        }
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
        // Update completions share this callback and are ignored here.
        if (token != QUERY_CALLS_TOKEN) {
            return;
        }
        // Handed over on a later turn of the main thread, never from inside startQuery, so that the
        // caller has finished starting the query (on this host AsyncQueryHandler answers at once).
        post(new Runnable() {
            @Override
            public void run() {
                deliver(cursor);
            }
        });
    }

    private void deliver(Cursor cursor) {
        // The query listener is checked first. By the constructors, only one of the two is ever
        // set.
        if (queryListener != null) {
            queryListener.onCallsFetched(cursor);
        } else if (loadListener != null) {
            loadListener.onCursorLoaded(cursor);
        }
    }
}
