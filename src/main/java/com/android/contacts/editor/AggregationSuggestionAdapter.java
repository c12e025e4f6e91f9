/*
 * Feeds aggregation suggestions to a list widget, inflating an item row only when the widget
 * offers no view to reuse. Every row gets the new-contact flag and listener passed in at
 * construction, plus its own suggestion.
 */
package com.android.contacts.editor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draberen.contacts.R;

import java.util.List;

/**
 * Adapter over aggregation suggestions; each item is cast to Suggestion, so the list must
 * hold only that type.
 */
final class AggregationSuggestionAdapter extends BaseAdapter {

    private final Activity activity;
    private final boolean newContact;
    private final SurnameAdapter listener;
    /**
     * Held by reference, not copied. getCount and getItem read it live, so any change must be
     * followed by notifyDataSetChanged.
     */
    private final List suggestions;

    public AggregationSuggestionAdapter(Activity activity, boolean newContact,
            SurnameAdapter listener, List suggestions) {
        this.activity = activity;
        this.newContact = newContact;
        this.listener = listener;
        this.suggestions = suggestions;
    }

    public View getView(int i, View oldView, ViewGroup viewGroup) {
        Suggestion suggestion = (Suggestion) getItem(i);
        View view;
        if (oldView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.aggregation_suggestions_item, null);
        } else {
            view = oldView;
        }
        // The inflated layout's root must be an AggregationSuggestionView. A reused row still
        // carries its old suggestion, so all three setters run on every call.
        AggregationSuggestionView avs = (AggregationSuggestionView) view;
        avs.setNewContact(newContact);
        avs.setListener(listener);
        avs.bindSuggestion(suggestion);
        return view;
    }

    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable across data changes.
        return position;
    }

    public Object getItem(int position) {
        return suggestions.get(position);
    }

    public int getCount() {
        return suggestions.size();
    }
}
