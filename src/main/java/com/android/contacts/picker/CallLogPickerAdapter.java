/*
 * Adapts call-log entries into checkable rows for a multi-select picker, keyed by each entry's
 * displayName3 string. getView binds each recycled row: rows with no photo URI show the key as the
 * name and start an asynchronous label lookup whose result arrives through LabelLoadCallback,
 * while other rows show displayName2 with a label from PhoneUris.getTypeLabel. A set of selected
 * keys drives every row's checkbox. The fragment can change that set through getSelectedKeys, and
 * toggleSelection changes it and redraws the list.
 */
package com.android.contacts.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.calllog.CallLogDisplayFormatter;
import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

import java.util.HashSet;

public class CallLogPickerAdapter extends ContactListAdapter {
    /**
     * Keys (displayName3 strings) of checked rows; getSelectedKeys hands out this same set object,
     * so a caller that edits it changes what getView shows on the next bind.
     */
    private HashSet selectedKeys = new HashSet();
    private final CallLogDisplayFormatter callLogListener;

    public CallLogPickerAdapter(Activity context, CallLogDisplayFormatter callLogListener) {
        super(context);
        this.callLogListener = callLogListener;
    }

    @Override
    public long getEntryId(ContactItemInfo entry) {
        // The row id is the key's hash, so two entries with the same displayName3 get the same id.
        return entry.displayName3.hashCode();
    }

    @Override
    public View getView(int i, View v, ViewGroup arg2) {
        ContactViewHolder holder = new ContactViewHolder();
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.multi_calllog_picker_list_item, null);
            holder.nameView = (TextView) v.findViewById(R.id.name);
            holder.phoneView = (TextView) v.findViewById(R.id.label);
            holder.detailView = (TextView) v.findViewById(R.id.date);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            v.setTag(holder);
        } else {
            holder = (ContactViewHolder) v.getTag();
        }
        ContactItemInfo entry = this.getEntry(i);
        // A missing or empty photo URI takes the lookup branch: the key is shown as the name and
        // also stored as the label view's tag, so LabelLoadCallback can check that the view still
        // belongs to this key before it writes the label.
        if (entry.photoUri == null || TextUtils.isEmpty(entry.photoUri.toString())) {
            holder.nameView.setText(entry.displayName3);
            holder.phoneView.setTag(entry.displayName3);
            ContactUtils.lookupAsync(entry.displayName3, new LabelLoadCallback(this, holder.phoneView, entry.displayName3));
        } else {
            holder.nameView.setText(entry.displayName2);
            holder.phoneView.setText(PhoneUris.getTypeLabel(context.getResources(), entry.flags, entry.nameSortKey));
        }

        // The detail text is entry.contactId, read as epoch milliseconds, formatted as a date and
        // then a time in the device's formats, joined by one space.
        String builder = new StringBuilder(String.valueOf(DateFormat.getDateFormat(context)
                .format(entry.contactId))).append(" ").append(
                DateFormat.getTimeFormat(context)
                        .format(entry.contactId)).toString();
        holder.detailView.setText(builder);
        // The checkbox is set on every bind in both branches; otherwise a recycled row would keep
        // the previous row's checked state.
        if (!selectedKeys.contains(entry.displayName3)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        return v;
    }

    public void toggleSelection(String id) {
        if (selectedKeys.contains(id)) {
            selectedKeys.remove(id);
        } else {
            selectedKeys.add(id);
        }
        // Redraws the visible rows so their checkboxes match the set again.
        notifyDataSetChanged();
    }

    public boolean isSelectedAt(int position) {
        String key = getKeyAt(position);
        return selectedKeys.contains(key);
    }

    public String getKeyAt(int position) {
        // Returns null when no entries are loaded; isSelectedAt then looks up null in the set,
        // which is false unless null was added.
        return entries == null ? null : getEntry(position).displayName3;
    }

    public HashSet getSelectedKeys() {
        return selectedKeys;
    }

    public String[] getSelectedKeyArray() {
        // The array follows HashSet iteration order, not list order.
        return (String[]) selectedKeys.toArray(new String[selectedKeys.size()]);
    }
}
