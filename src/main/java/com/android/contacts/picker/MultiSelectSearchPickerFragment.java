/*
 * Multi-select search picker that tracks raw contact ids in the inherited selectedIds. A tap can
 * come from either the main list or the search list. The parent's view id chooses which list's
 * adapter and row are used, and that row's checkbox is set to the new state. Check callbacks and
 * checked-state queries use the parent list passed in directly.
 */
package com.android.contacts.picker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

/**
 * Multi-select search fragment
 */
public class MultiSelectSearchPickerFragment extends BaseSearchPickerFragment
        implements ItemCheckListener {

    public MultiSelectSearchPickerFragment() {
        super();
        setMode(SelectionMode.MULTIPLE);
        setItemSelectListener(this);
    }
    /**
     * Same setup as the no-argument constructor, after the given intent is stored.
     */
    public MultiSelectSearchPickerFragment(Intent intent) {
        setIntent(intent);
        setMode(SelectionMode.MULTIPLE);
        setItemSelectListener(this);
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        super.onItemClick(parent, view, position, id);
        MultiContactPickerAdapter adapter = null;
        // A parent with any other id leaves adapter null, so the tap changes nothing.
        switch (parent.getId()) {
            case R.id.main_list:
                adapter = (MultiContactPickerAdapter) mainList.getAdapter();
                break;
            case R.id.search_listview:
                adapter = (MultiContactPickerAdapter) searchListView
                        .getAdapter();
                break;
        }

        if (adapter == null)
            return;

        ContactItemInfo info = adapter.getEntry(position);
        boolean isChecked = false;
        // Toggle keyed by rawContactId: a present id is removed and an absent one is added.
        if (selectedIds.contains(info.rawContactId)) {
            isChecked = false;
            selectedIds.remove(info.rawContactId);
        } else {
            isChecked = true;
            selectedIds.add(info.rawContactId);
        }

        // bridge to checkbox
        View listItemView = null;
        CheckBox checkBox = null;
        // The row is looked up in the list the tap came from. The adapter position becomes a child
        // index by subtracting the first visible position.
        switch (parent.getId()) {
            case R.id.main_list:
                listItemView = mainList.getChildAt(position
                        - mainList.getFirstVisiblePosition());
                checkBox = (CheckBox) listItemView
                        .findViewById(R.id.checkBox);
                break;
            case R.id.search_listview:
                listItemView = searchListView
                        .getChildAt(position - searchListView.getFirstVisiblePosition());
                checkBox = (CheckBox) listItemView
                        .findViewById(R.id.checkBox);
                break;
        }
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }

    @Override
    public void onCheckChanged(ListView parent, int position,
            boolean isChecked) {
        MultiContactPickerAdapter adapter = (MultiContactPickerAdapter) parent
                .getAdapter();
        ContactItemInfo info = adapter.getEntry(position);
        int visiblePosition = position - parent.getFirstVisiblePosition();
        View listItemView = parent.getChildAt(visiblePosition);
        // Expects the row at this position to be on screen and to have a checkbox. The checkbox is
        // set before the id list changes.
        CheckBox checkBox = (CheckBox) listItemView
                .findViewById(R.id.checkBox);
        checkBox.setChecked(isChecked);
        if (isChecked) {
            // The contains checks make add and remove idempotent, so a repeated event leaves one
            // copy or none.
            if (!selectedIds.contains(info.rawContactId)) {
                selectedIds.add(info.rawContactId);
            }
        } else {
            if (selectedIds.contains(info.rawContactId)) {
                selectedIds.remove(info.rawContactId);
            }
        }

    }

    @Override
    public boolean isItemChecked(ListView parent, int position) {
        // Hides the soft keyboard each time a row asks whether it is checked.
        hideKeyboard();
        MultiContactPickerAdapter adapter = (MultiContactPickerAdapter) parent
                .getAdapter();
        ContactItemInfo info = adapter.getEntry(position);
        return selectedIds.contains(info.rawContactId);
    }
}
