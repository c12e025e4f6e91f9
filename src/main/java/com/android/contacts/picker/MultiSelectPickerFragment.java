/*
 * Adds multi-select to the phone picker. Taps and checkbox changes toggle an entry in the
 * inherited selectedIds and in selectedNames, and the row's checkbox is updated to match. Entries
 * are keyed by ContactItemInfo.lastModified, which PhonePickerFragment fills from the row's _id
 * column. selectedNames holds displayName3, which is filled from the number column.
 */
package com.android.contacts.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class MultiSelectPickerFragment extends PhonePickerFragment implements
        ItemCheckListener {

    /**
     * Kept parallel to selectedIds: each add or remove on one is made on the other. remove drops
     * only the first equal value.
     */
    protected ArrayList selectedNames;

    public MultiSelectPickerFragment() {
        selectedNames = new ArrayList();
        // The fragment registers itself as the check listener, so onCheckChanged and isItemChecked
        // are called back for its rows.
        setMode(SelectionMode.MULTIPLE);
        setItemSelectListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        super.onItemClick(parent, view, position, id);
        MultiDataPickerAdapter adapter = (MultiDataPickerAdapter) parent.getAdapter();
        if (adapter == null)
            return;
        ContactItemInfo info = adapter.getEntry(position);
        boolean isChecked = false;
        // Toggle: an id already present is removed, otherwise it is added.
        if (selectedIds.contains(info.lastModified)) {
            isChecked = false;
            selectedIds.remove(info.lastModified);
            selectedNames.remove(info.displayName3);
        } else {
            isChecked = true;
            selectedIds.add(info.lastModified);
            selectedNames.add(info.displayName3);
        }
        // bridge to checkbox
        View listItemView = parent.getChildAt(position
                - parent.getFirstVisiblePosition());
        CheckBox checkBox = (CheckBox) listItemView
                .findViewById(R.id.checkBox);
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }

    @Override
    public void onCheckChanged(ListView parent, int position,
            boolean isChecked) {
        MultiDataPickerAdapter adapter = (MultiDataPickerAdapter) parent.getAdapter();
        ContactItemInfo info = adapter.getEntry(position);
        int visiblePosition = position - parent.getFirstVisiblePosition();
        View listItemView = parent.getChildAt(visiblePosition);
        CheckBox checkBox = (CheckBox) listItemView
                .findViewById(R.id.checkBox);
        checkBox.setChecked(isChecked);
        if (isChecked) {
            // The contains checks mean repeated check events never add an id or number twice.
            if (!selectedIds.contains(info.lastModified)) {
                selectedIds.add(info.lastModified);
                selectedNames.add(info.displayName3);
            }
        } else {
            if (selectedIds.contains(info.lastModified)) {
                selectedIds.remove(info.lastModified);
                selectedNames.remove(info.displayName3);
            }
        }

    }

    @Override
    public boolean isItemChecked(ListView parent, int position) {
        // Hides the soft keyboard whenever a row's checked state is queried.
        hideKeyboard();
        MultiDataPickerAdapter adapter = (MultiDataPickerAdapter) parent.getAdapter();
        ContactItemInfo info = adapter.getEntry(position);
        return selectedIds.contains(info.lastModified);
    }
}
