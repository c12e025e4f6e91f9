/*
 * Callback through which CallLogGrouper reports each run of rows to collapse.
 */
package com.android.contacts.calllog;

public interface CallLogGroupListener {
    void collapseRows(int start, int count, boolean notifyDataSetChanged);
}
