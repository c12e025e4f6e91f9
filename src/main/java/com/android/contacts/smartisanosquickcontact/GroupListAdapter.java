package com.android.contacts.smartisanosquickcontact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draberen.contacts.R;

import java.util.List;

/**
 * Rows of the group dialog: each group with its check box, then the "new group" row.
 */
public class GroupListAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupItem> items;

    public GroupListAdapter(Context context, List<GroupItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public GroupItem getGroupItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGroupItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the group id, including whatever id the "new group" row was given.
        return getGroupItem(position).getGroupId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may come from either row type, so both branches below must set
        // everything the other changes.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.dialog_list_item, parent, false);
        GroupItem item = getGroupItem(position);
        TextView text = (TextView) view.findViewById(R.id.text);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        if (item.getItemType() == 1) {
            text.setText(R.string.create_new_group);
            checkBox.setVisibility(View.GONE);
        } else {
            text.setText(item.getTitle());
            // Made visible again because a recycled view may have been the "new group" row with
            // its box hidden.
            checkBox.setVisibility(View.VISIBLE);
            // The box mirrors the item, so a toggle must update the item and refresh the list to
            // show.
            checkBox.setChecked(item.isChecked());
        }
        return view;
    }
}
