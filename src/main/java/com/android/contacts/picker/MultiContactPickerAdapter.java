/*
 * Binds contact entries as name-and-checkbox rows, taking each row's checked state from whether
 * the owning fragment's selected contacts contain its groupId. The row id depends on the fragment:
 * rawContactId under MultiSelectSearchPickerFragment, groupId otherwise.
 */
package com.android.contacts.picker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

public class MultiContactPickerAdapter extends ContactListAdapter {
    public MultiContactPickerAdapter(Activity context) {
        super(context);
    }

    @Override
    public long getEntryId(ContactItemInfo entry) {
        // Only the id switches; getView checks selection by groupId in both cases.
        return fragment instanceof MultiSelectSearchPickerFragment ? entry.rawContactId : entry.groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.multi_contact_picket_list_item, null);
            holder.nameView = (TextView) v.findViewById(R.id.name);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ContactViewHolder) v.getTag();
        }
        ContactItemInfo info = getEntry(position);
        holder.nameView.setText(info.displayName2);
        // The checked state is set on every bind in both branches, so a recycled row does not keep
        // the previous row's tick.
        if (!this.fragment.getSelectedContacts().contains(info.groupId)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        return v;
    }
}
