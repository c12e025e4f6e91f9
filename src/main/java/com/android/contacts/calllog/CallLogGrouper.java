/*
 * Walks a call log cursor in order and finds runs of consecutive rows that belong together,
 * reporting each run of two or more rows to a CallLogGroupListener as a start position and length.
 * Each row is compared with the first row of the current run: it joins only if CallLogCursorUtils
 * finds it groupable, isSameNumber matches, it falls on the same calendar day and its call type
 * fits. A grouper built with the disabled flag makes groupCalls do nothing. groupCalls moves the
 * cursor, leaving it past the last row.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Calendar;

public class CallLogGrouper {
    private final CallLogGroupListener callback;
    private Context context;
    private boolean isDisabled;

    public CallLogGrouper(CallLogGroupListener callLogGroupListener, Context context) {
        this(callLogGroupListener, false, context);
    }

    public CallLogGrouper(CallLogGroupListener callLogGroupListener, boolean z, Context context) {
        callback = callLogGroupListener;
        isDisabled = z;
        this.context = context;
    }

    public void groupCalls(Cursor cursor) {
        boolean areCallsInSameGroup;
        if (!isDisabled) {
            // An empty cursor reports nothing.
            int totalCount = cursor.getCount();
            if (totalCount != 0) {
                cursor.moveToFirst();
                // Column 1 is compared as a number, column 2 read as epoch milliseconds and column
                // 4 as a call type; these hold the values of the current run's first row.
                String stringValue = cursor.getString(1);
                int i = cursor.getInt(4);
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(cursor.getLong(2));
                Calendar instance2 = Calendar.getInstance();
                // Length of the current run, counting its first row.
                int i2 = 1;
                while (cursor.moveToNext()) {
                    String stringValue2 = cursor.getString(1);
                    int i4 = cursor.getInt(4);
                    boolean isSameNumber = isSameNumber(stringValue, stringValue2);
                    long j = cursor.getLong(2);
                    instance2.setTimeInMillis(j);
                    // An ungroupable current row ends the run and becomes the first row of a new
                    // one.
                    if (CallLogCursorUtils.isUngroupable(cursor)) {
                        areCallsInSameGroup = false;
                    } else if (!isSameNumber) {
                        areCallsInSameGroup = false;
                    } else if (!isSameDay(instance, instance2)) {
                        areCallsInSameGroup = false;
                    } else if (i == 4 || i == 3) {
                        areCallsInSameGroup = i4 == 3;
                    } else {
                        areCallsInSameGroup = i4 == 1 || i4 == 2;
                    }
                    if (areCallsInSameGroup) {
                        i2++;
                    } else {
                        if (i2 > 1) {
                            // The cursor already sits on the first row after the run, so the run
                            // starts i2 rows back: rows 0 to 2 matching and row 3 differing gives
                            // collapseRows(0, 3).
                            collapseRows(cursor.getPosition() - i2, i2);
                        }
                        instance.setTimeInMillis(j);
                        stringValue = stringValue2;
                        i2 = 1;
                        i = i4;
                    }
                }
                // A run still open at the end reaches the last row, so it starts at totalCount -
                // i2.
                if (i2 > 1) {
                    collapseRows(totalCount - i2, i2);
                }
            }
        }
    }

    /**
     * Both calendars use the default time zone, so the day boundary is local midnight.
     */
    private boolean isSameDay(Calendar calendar, Calendar calendar2) {
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    private void collapseRows(int i, int i2) {
        callback.collapseRows(i, i2, false);
    }

    /**
     * If either value is a SIP URI, the SIP rules apply; if either is empty,
     * PhoneNumberUtils.compare decides; otherwise an exact string match is tried before that
     * looser compare.
     */
    boolean isSameNumber(String str, String str2) {
        boolean isSameSipAddress;
        if (PhoneNumberUtils.isUriNumber(str) || PhoneNumberUtils.isUriNumber(str2)) {
            isSameSipAddress = isSameSipAddress(str, str2);
        } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            isSameSipAddress = PhoneNumberUtils.compare(str, str2, false);
        } else {
            isSameSipAddress = str.equals(str2);
            if (!isSameSipAddress) {
                isSameSipAddress = PhoneNumberUtils.compare(str, str2, false);
            }
        }
        return isSameSipAddress;
    }

    boolean isSameSipAddress(String str, String str2) {
        boolean z;
        if (str == null || str2 == null) {
            z = str == str2;
        } else {
            int indexOf = str.indexOf('@');
            String substring = indexOf != -1 ? str.substring(indexOf) : "";
            if (indexOf != -1) {
                str = str.substring(0, indexOf);
            }
            String substring2 = "";
            int indexOf2 = str2.indexOf('@');
            if (indexOf2 != -1) {
                substring2 = str2.substring(indexOf2);
            }
            if (indexOf2 != -1) {
                str2 = str2.substring(0, indexOf2);
            }
            z = str.equals(str2) && substring.equalsIgnoreCase(substring2);
        }
        return z;
    }
}
