package com.android.contacts.dialpad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * The rows shown when no contact matches the digits.
 */
final class SearchResultAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Holds SearchItem objects, since getView casts each row to SearchItem. The list is held, not
     * copied, so later changes show after notifyDataSetChanged.
     */
    private final ArrayList items;

    SearchResultAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the old values, so every field below is set again, including the
        // number's visibility.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.dialpad_search_item, parent, false);
        SearchItem item = (SearchItem) items.get(position);
        ((ImageView) view.findViewById(R.id.search_item_icon)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.search_item_label)).setText(item.label);
        TextView number = (TextView) view.findViewById(R.id.search_item_number);
        number.setText(item.number);
        // GONE also drops the number line's space for rows that are not a public number.
        number.setVisibility(item.type == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
