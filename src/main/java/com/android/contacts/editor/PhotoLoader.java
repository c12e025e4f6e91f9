package com.android.contacts.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.model.ValuesDelta;

import java.util.ArrayList;
import java.util.List;

/**
 * The aggregation suggestion engine: on a background thread, finds the other contacts of the app's
 * provider whose name matches the name being typed, and tells the listener on the main thread.
 */
final class PhotoLoader extends HandlerThread {
    /**
     * At most this many matching contacts are reported per name.
     */
    private static final int MAX_SUGGESTIONS = 3;
    private final Context context;
    /**
     * Results are handed over on the main thread, where the getters read them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;
    private SuggestionListener listener;
    private long contactId;
    private List<Suggestion> suggestions = new ArrayList<Suggestion>();

    PhotoLoader(Context context) {
        super("AggregationSuggestions");
        // Keeps only the application context, so this long-lived thread does not hold the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * Drops queued lookups and the current suggestions; a lookup already running still posts its
     * result afterwards.
     */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        suggestions = new ArrayList<Suggestion>();
    }

    public void onNameChange(ValuesDelta values) {
        final String name = values == null ? null : values.getAsString(StructuredName.DISPLAY_NAME);
        // The thread must already be started: getLooper() gives null before start().
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        // Only the latest name is looked up; lookups still queued for earlier names are dropped.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            public void run() {
                final List<Suggestion> found = loadSuggestions(name);
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Replaced only here on the main thread, so readers never see a half-built
                        // list.
                        suggestions = found;
                        if (listener != null) {
                            listener.showSuggestionPopup();
                        }
                    }
                });
            }
        });
    }

    private List<Suggestion> loadSuggestions(String name) {
        final List<Suggestion> result = new ArrayList<Suggestion>();
        // A null or empty name gives an empty list without a query; the listener is still called.
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        final ContentResolver resolver = context.getContentResolver();
        // Exact display name match, leaving out the contact being edited (id 0 until
        // setContactId).
        Cursor c = resolver.query(ContactUriBuilder.CONTENT_URI,
                new String[] {Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME},
                Contacts.DISPLAY_NAME + "=? AND " + Contacts._ID + "!=?",
                new String[] {name, String.valueOf(contactId)}, null);
        if (c == null) {
            return result;
        }
        try {
            // The size check stops the loop after MAX_SUGGESTIONS rows.
            while (c.moveToNext() && result.size() < MAX_SUGGESTIONS) {
                Suggestion suggestion = new Suggestion();
                suggestion.contactId = c.getLong(0);
                suggestion.lookupKey = c.getString(1);
                suggestion.name = c.getString(2);
                result.add(suggestion);
            }
        } finally {
            c.close();
        }
        // Two more queries per suggestion: all its raw contact ids, then one phone number.
        for (Suggestion suggestion : result) {
            Cursor rc = resolver.query(ContactUris.CONTENT_URI, new String[] {RawContacts._ID},
                    RawContacts.CONTACT_ID + "=?",
                    new String[] {String.valueOf(suggestion.contactId)}, null);
            if (rc != null) {
                try {
                    while (rc.moveToNext()) {
                        suggestion.rawContactIds.add(rc.getLong(0));
                    }
                } finally {
                    rc.close();
                }
            }
            Cursor pc = resolver.query(PhoneUris.CONTENT_URI, new String[] {Phone.NUMBER},
                    Phone.CONTACT_ID + "=?", new String[] {String.valueOf(suggestion.contactId)},
                    null);
            if (pc != null) {
                try {
                    // Only the first phone row is kept, in the provider's order since no sort is
                    // given.
                    if (pc.moveToFirst()) {
                        suggestion.phoneNumber = pc.getString(0);
                    }
                } finally {
                    pc.close();
                }
            }
        }
        return result;
    }

    public int getSuggestedContactCount() {
        return suggestions.size();
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }
}
