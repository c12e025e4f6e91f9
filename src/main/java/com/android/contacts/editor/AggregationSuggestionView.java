package com.android.contacts.editor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.contract.ContactUriBuilder;
import com.draberen.contacts.R;

/**
 * One suggested contact: for a new contact a tap edits that contact instead, otherwise it joins
 * it.
 */
public class AggregationSuggestionView extends LinearLayout {
    /**
     * Takes the edit or join request. While it is null, taps are not handled.
     */
    private SurnameAdapter listener;
    private boolean newContact;
    private Suggestion suggestion;

    public AggregationSuggestionView(Context context) {
        super(context);
    }

    public AggregationSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewContact(boolean newContact) {
        this.newContact = newContact;
    }

    public void setListener(SurnameAdapter listener) {
        this.listener = listener;
    }

    public void bindSuggestion(Suggestion suggestion) {
        // Kept for the tap handler. The second line shows the phone number when there is one, else
        // the email address.
        this.suggestion = suggestion;
        ((TextView) findViewById(R.id.aggregation_suggestion_name)).setText(suggestion.name);
        ((TextView) findViewById(R.id.aggregation_suggestion_data)).setText(
                !TextUtils.isEmpty(suggestion.phoneNumber) ? suggestion.phoneNumber
                        : suggestion.emailAddress);
    }

    public boolean handleItemClickEvent() {
        // Returns false when nothing is bound or the view is disabled, so the tap is left to the
        // caller.
        if (listener == null || suggestion == null || !isEnabled()) {
            return false;
        }
        if (newContact) {
            listener.showEditDialog(ContactUriBuilder.getLookupUri(suggestion.contactId, suggestion.lookupKey));
        } else {
            listener.showJoinDialog(suggestion.contactId, suggestion.rawContactIds);
        }
        return true;
    }
}
