/*
 * Binds data rows as name, formatted label and checkbox. ContactUtils.formatEmailLabel builds the
 * label from the count, nameSortKey and displayName3 fields, which ContactPickerFragment2 fills
 * from the data2, data3 and data1 columns. Both the row id and the checked state use lastModified,
 * the id that the fragments keep in selectedIds.
 */
package com.android.contacts.picker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

public class MultiDataPickerAdapter extends ContactListAdapter {
    public MultiDataPickerAdapter(Activity context) {
        super(context);
    }

    @Override
    public long getEntryId(ContactItemInfo entry) {
        return entry.lastModified;
    }

    @Override
    public View getView(int i, View v, ViewGroup arg2) {
        ContactViewHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.multi_data_picker_list_item, null);
            holder = new ContactViewHolder();
            holder.nameView = (TextView) v.findViewById(R.id.name);
            holder.phoneView = (TextView) v.findViewById(R.id.label);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            v.setTag(holder);
        } else {
            holder = (ContactViewHolder) v.getTag();
        }
        ContactItemInfo entry = this.getEntry(i);
        holder.nameView.setText(entry.displayName2);
        holder.phoneView.setText(ContactUtils.formatEmailLabel(context.getResources(), entry.count, entry.nameSortKey, entry.displayName3));

        // The checkbox is set on every bind in both branches, so a recycled row never shows the
        // previous row's tick.
        if (!this.fragment.getSelectedContacts().contains(entry.lastModified)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        return v;
    }
}
