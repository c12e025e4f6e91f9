package com.android.contacts.activities;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.contacts.CallLogEntry;
import com.android.contacts.calllog.CallLogQuery;
import com.android.contacts.detail.CallLogDataSource;
import com.android.contacts.detail.ContactDetailFragment;
import com.android.contacts.detail.ContactDetailStrangerFragment;
import com.android.contacts.util.UriUtils;
import com.android.providers.contacts.calllog.CallLogUris;
import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * Detail screen of a saved contact opened by its uri, or of a number with no saved contact,
 * opened from the call log and the dialpad with the number (PHONE_NUMBERS) and the ids of its
 * calls; the calls listed are those ids, all calls of the number when none are given, or the
 * calls of the contact's numbers.
 */
public class ContactDetailActivity extends Activity implements CallLogDataSource {
    public static final String EXTRA_CALL_LOG_IDS = "EXTRA_CALL_LOG_IDS";
    public static final String EXTRA_PHONE_NUMBERS = "com.android.contacts.extra.PHONE_NUMBERS";

    private boolean callLogEnabled = true;
    private ContactDetailFragment contactFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail_activity);
        // A recreated activity gets its fragment back from the saved state; it is wired again, not added twice.
        Fragment restored = savedInstanceState != null ? getFragmentManager().findFragmentById(R.id.detail_container) : null;
        if (getIntent().getData() != null) {
            contactFragment = restored instanceof ContactDetailFragment ? (ContactDetailFragment) restored : new ContactDetailFragment();
            contactFragment.setLookupUri(getIntent().getData());
            contactFragment.setCallLogSource(this);
            if (contactFragment != restored) {
                getFragmentManager().beginTransaction().add(R.id.detail_container, contactFragment).commit();
            }
        } else {
            ContactDetailStrangerFragment fragment = restored instanceof ContactDetailStrangerFragment ? (ContactDetailStrangerFragment) restored : new ContactDetailStrangerFragment();
            fragment.setCallLogSource(this);
            if (fragment != restored) {
                getFragmentManager().beginTransaction().add(R.id.detail_container, fragment).commit();
            }
        }
    }

    @Override
    public CallLogEntry[] getCallLogEntries() {
        long[] ids = getIntent().getLongArrayExtra(EXTRA_CALL_LOG_IDS);
        String number = getIntent().getStringExtra(EXTRA_PHONE_NUMBERS);
        Cursor cursor;
        // For a contact, its numbers decide the calls, ahead of any ids or number in the intent.
        if (contactFragment != null) {
            ArrayList<String> numbers = contactFragment.getNumbers();
            // No numbers means no calls. Returning here also avoids an empty "IN ()" clause, which
            // is not valid SQL.
            if (numbers.isEmpty()) {
                return new CallLogEntry[0];
            }
            // One placeholder per number: for 3 numbers the clause is "number IN (?,?,?)".
            StringBuilder selection = new StringBuilder("number IN (");
            for (int i = 0; i < numbers.size(); i++) {
                selection.append(i == 0 ? "?" : ",?");
            }
            cursor = getContentResolver().query(CallLogUris.CONTENT_URI, CallLogQuery.PROJECTION, selection.append(")").toString(),
                    numbers.toArray(new String[numbers.size()]), "date DESC");
        } else if (ids != null && ids.length > 0) {
            StringBuilder selection = new StringBuilder("_id IN (");
            String[] args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                selection.append(i == 0 ? "?" : ",?");
                // Ids are passed as string arguments, one per placeholder.
                args[i] = String.valueOf(ids[i]);
            }
            cursor = getContentResolver().query(CallLogUris.CONTENT_URI, CallLogQuery.PROJECTION, selection.append(")").toString(), args, "date DESC");
        } else if (!TextUtils.isEmpty(number)) {
            // The number is encoded as a single path segment of the filter uri.
            cursor = getContentResolver().query(Uri.withAppendedPath(CallLogUris.CONTENT_FILTER_URI, Uri.encode(number)),
                    CallLogQuery.PROJECTION, null, null, "date DESC");
        } else {
            return new CallLogEntry[0];
        }
        // The resolver returns null when the query cannot be run, and that case lists no calls.
        if (cursor == null) {
            return new CallLogEntry[0];
        }
        try {
            // The array is sized from the row count. Each row becomes one entry holding a single
            // call type.
            CallLogEntry[] entries = new CallLogEntry[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                entries[i] = new CallLogEntry(cursor.getString(CallLogQuery.NUMBER), new int[]{cursor.getInt(CallLogQuery.CALL_TYPE)},
                        cursor.getLong(CallLogQuery.DATE), cursor.getLong(CallLogQuery.DURATION), null);
                entries[i].voicemailUri = UriUtils.parseUri(cursor.getString(CallLogQuery.VOICEMAIL_URI));
            }
            return entries;
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean isCallLogEnabled() {
        return callLogEnabled;
    }

    @Override
    public void setCallLogEnabled(boolean enabled) {
        callLogEnabled = enabled;
    }
}
