/*
 * Supplies call-log entries and gets or sets a call-log enabled flag.
 */
package com.android.contacts.detail;

import com.android.contacts.CallLogEntry;

public interface CallLogDataSource
{
    CallLogEntry[] getCallLogEntries();

    boolean isCallLogEnabled();

    void setCallLogEnabled(boolean p0);
}
