package com.android.contacts.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The sort menu's entries (icon, name, selected flag) from the bar's sortItems.
 */
class SortTypeAdapter extends BaseAdapter {
    private final SearchBar searchBar;

    SortTypeAdapter(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public int getCount() {
        return searchBar.sortItems.size();
    }

    @Override
    public Object getItem(int position) {
        return searchBar.sortItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to sortItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView convertView is reused; anything else gets a new view.
        TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        HashMap item = (HashMap) getItem(position);
        // Each item must carry Integer resource ids under "sort_type" and "resource". A missing
        // key fails on unboxing.
        v.setText((Integer) item.get("sort_type"));
        v.setCompoundDrawablesWithIntrinsicBounds((Integer) item.get("resource"), 0, 0, 0);
        // A missing "selected" entry counts as not selected.
        v.setSelected(Boolean.TRUE.equals(item.get("selected")));
        return v;
    }
}
