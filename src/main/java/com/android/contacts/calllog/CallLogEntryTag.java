package com.android.contacts.calllog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.contacts.activities.ContactDetailActivity;
import com.android.contacts.util.IntentFactory;

/**
 * Tag of a call-log row's view: what tapping the row starts. A number tag calls it back; a tag
 * with call ids opens their call detail.
 */
public final class CallLogEntryTag {
    private final String number;
    private final long[] callIds;

    private CallLogEntryTag(String number, long[] callIds) {
        this.number = number;
        this.callIds = callIds;
    }

    public static CallLogEntryTag forNumber(String number) {
        return new CallLogEntryTag(number, null);
    }

    public static CallLogEntryTag forCallDetails(String number, long[] callIds) {
        return new CallLogEntryTag(number, callIds);
    }

    public Intent createIntent(Context context) {
        // A details tag built with null ids behaves like a number tag and starts a call.
        if (callIds == null) {
            return IntentFactory.createCallIntent(number);
        }
        // The detail screen receives every call id of the row plus its number.
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.EXTRA_CALL_LOG_IDS, callIds);
        intent.putExtra(ContactDetailActivity.EXTRA_PHONE_NUMBERS, number);
        return intent;
    }
}
