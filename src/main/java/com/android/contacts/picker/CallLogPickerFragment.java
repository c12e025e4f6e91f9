/*
 * Multi-select call-log picker fragment that updates the CallLogPickerAdapter's selected-key set
 * when rows are clicked or their checkboxes change. The constructor puts the base fragment in
 * multiple mode and registers this fragment as its item select listener. Every path keys a row by
 * its entry's displayName3.
 */
package com.android.contacts.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

public class CallLogPickerFragment extends BaseCallLogPickerFragment implements ItemCheckListener {
    public CallLogPickerFragment() {
        setMode(SelectionMode.MULTIPLE);
        setItemSelectListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only clicks on the R.id.list view change the selection; toggleSelection also redraws the
        // rows.
        switch (parent.getId()) {
            case R.id.list:
                CallLogPickerAdapter adapter = (CallLogPickerAdapter) contactList.getAdapter();
                String key = adapter.getEntry(position).displayName3;
                adapter.toggleSelection(key);
                break;
        }
    }

    @Override
    public void onCheckChanged(ListView list, int position, boolean isChecked) {
        CallLogPickerAdapter adapter = (CallLogPickerAdapter) list.getAdapter();
        String data = adapter.getEntry(position).displayName3;
        // getChildAt takes an index among the views on screen, so the adapter position is shifted
        // by the first visible position; for example, position 10 with 7 first visible is child 3.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        CheckBox box = (CheckBox) v.findViewById(R.id.checkBox);
        box.setChecked(isChecked);
        // The set is edited directly rather than through toggleSelection, so no
        // notifyDataSetChanged runs; the checkbox set just above keeps the visible row in step.
        if (isChecked) {
            if (!adapter.getSelectedKeys().contains(data)) {
                adapter.getSelectedKeys().add(data);
            }
        } else {
            if (adapter.getSelectedKeys().contains(data)) {
                adapter.getSelectedKeys().remove(data);
            }
        }
    }

    @Override
    public boolean isItemChecked(ListView list, int position) {
        CallLogPickerAdapter adapter = (CallLogPickerAdapter) list.getAdapter();
        ContactItemInfo info = adapter.getEntry(position);
        return adapter.getSelectedKeys().contains(info.displayName3);
    }
}
