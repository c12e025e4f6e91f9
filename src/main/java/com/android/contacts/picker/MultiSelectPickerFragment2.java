/*
 * Multi-select form of ContactPickerFragment2 that toggles rows in selectedIds by their
 * lastModified id, with no upper limit. One constructor takes a list stored as preselectedIds,
 * whose rows the parent then leaves out of the main and search lists. Both constructors set
 * MULTIPLE mode and register this fragment as the item select listener.
 */
package com.android.contacts.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class MultiSelectPickerFragment2 extends ContactPickerFragment2 implements ItemCheckListener {
    public MultiSelectPickerFragment2() {
        super();
        setMode(PickerMode2.MULTIPLE);
        setItemSelectListener(this);
    }

    public MultiSelectPickerFragment2(ArrayList selectedId) {
        super();
        // The caller's list object itself is kept, not a copy.
        this.preselectedIds = selectedId;
        setMode(PickerMode2.MULTIPLE);
        setItemSelectListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        super.onItemClick(arg0, arg1, position, arg3);
        // The adapter is taken from the clicked list itself, so this one handler serves both the
        // main list and the search list.
        MultiDataPickerAdapter adapter = (MultiDataPickerAdapter) arg0.getAdapter();
        if (adapter != null) {
            ContactItemInfo entry = adapter.getEntry(position);
            boolean selected = false;
            // A click adds an id that is absent and removes one that is present, and selected
            // records which happened so the box can follow.
            if (!selectedIds.contains(entry.lastModified)) {
                selected = true;
                selectedIds.add(entry.lastModified);
            } else {
                selected = false;
                selectedIds.remove(entry.lastModified);
            }
            // The child index is the position minus the first visible position, giving the row
            // view on screen.
            View view = arg0.getChildAt(position - arg0.getFirstVisiblePosition());
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
            if (cb != null) {
                cb.setChecked(selected);
            }
        }
    }

    @Override
    public void onCheckChanged(ListView list, int position, boolean isChecked) {
        MultiDataPickerAdapter adapter = (MultiDataPickerAdapter) list.getAdapter();
        ContactItemInfo entry = adapter.getEntry(position);
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
        // The box is set first; the guarded add and remove mean a repeated call never adds a
        // second copy of an id.
        cb.setChecked(isChecked);
        if (isChecked) {
            if(!selectedIds.contains(entry.lastModified)) {
                selectedIds.add(entry.lastModified);
            }
        } else {
            if(selectedIds.contains(entry.lastModified)) {
                selectedIds.remove(entry.lastModified);
            }
        }
    }

    @Override
    public boolean isItemChecked(ListView list, int position) {
        // Hides the keyboard as a side effect of each checked-state query.
        hideKeyboard();
        MultiDataPickerAdapter adapter = (MultiDataPickerAdapter) list.getAdapter();
        ContactItemInfo entry = adapter.getEntry(position);
        return selectedIds.contains(entry.lastModified);
    }
}
