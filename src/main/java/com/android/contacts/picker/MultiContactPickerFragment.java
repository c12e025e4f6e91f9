/*
 * Multi-select contact picker that tracks ticked contacts by groupId in selectedIds and caps how
 * many can be ticked. onCreate reads the cap from the launching intent's max_count extra.
 * canSelectMore is checked before each addition, and a more_than_max toast is shown instead of a
 * tick once the cap is reached. Clicks on the main or search list and direct checkbox changes all
 * edit the same selectedIds list.
 */
package com.android.contacts.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;
import android.widget.ListView;

import com.android.contacts.ContactsApplication;
import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

public class MultiContactPickerFragment extends BaseContactPickerFragment implements ItemCheckListener {
    /**
     * -1 is the default and also the value used when the extra is missing; any value of 0 or below
     * means no limit.
     */
    private int maxCount = -1;

    public MultiContactPickerFragment() {
        setMode(SelectionMode.MULTIPLE);
        setItemSelectListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            maxCount = intent.getIntExtra("max_count", -1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        super.onItemClick(arg0, arg1, position, arg3);
        MultiContactPickerAdapter adapter = null;
        // Only the two known list ids pick an adapter; a click from any other view leaves adapter
        // null and changes nothing.
        switch (arg0.getId()) {
            case R.id.main_list:
                adapter = (MultiContactPickerAdapter) mainList.getAdapter();
                break;
            case R.id.search_listview:
                adapter = (MultiContactPickerAdapter) searchListView.getAdapter();
                break;
        }
        if (adapter != null) {
            ContactItemInfo entry = adapter.getEntry(position);
            CheckBox cb = null;
            boolean selected = false;
            // Clicking an unticked row adds it if the cap allows, or shows the toast and leaves it
            // unticked; clicking a ticked row removes it, and selected stays false so its box is
            // cleared.
            if (!selectedIds.contains(entry.groupId)) {
                if (!canSelectMore()) {
                    ContactsApplication.showToast(R.string.more_than_max, Toast.LENGTH_LONG);
                    selected = false;
                } else {
                    selected = true;
                    selectedIds.add(entry.groupId);
                }
            } else {
                selectedIds.remove(entry.groupId);
            }
            switch (arg0.getId()) {
                case R.id.main_list:
                    // The child index is the position minus the first visible position, giving the
                    // on-screen row view for that position.
                    cb = (CheckBox) mainList.getChildAt(position - mainList.getFirstVisiblePosition())
                            .findViewById(R.id.checkBox);
                    break;
                case R.id.search_listview:
                    cb = (CheckBox) searchListView.getChildAt(position - searchListView.getFirstVisiblePosition())
                            .findViewById(R.id.checkBox);
                    break;
            }
            if (cb != null) {
                cb.setChecked(selected);
            }
        }
    }

    @Override
    public void onCheckChanged(ListView list, int position, boolean isChecked) {
        MultiContactPickerAdapter adapter = (MultiContactPickerAdapter) list.getAdapter();
        ContactItemInfo entry = adapter.getEntry(position);
        View childView = list.getChildAt(position - list.getFirstVisiblePosition());
        CheckBox box = (CheckBox) childView.findViewById(R.id.checkBox);
        if (isChecked) {
            // A refused tick leaves both the checkbox and selectedIds unchanged.
            if (!this.canSelectMore()) {
                ContactsApplication.showToast(R.string.more_than_max, Toast.LENGTH_LONG);
            } else {
                box.setChecked(isChecked);
                if (!selectedIds.contains(entry.groupId)) {
                    selectedIds.add(entry.groupId);
                }
            }
        } else {
            box.setChecked(isChecked);
            if (selectedIds.contains(entry.groupId)) {
                selectedIds.remove(entry.groupId);
            }
        }
    }

    @Override
    public boolean isItemChecked(ListView list, int position) {
        // Hides the keyboard as a side effect of each checked-state query.
        hideKeyboard();
        MultiContactPickerAdapter adapter = (MultiContactPickerAdapter) list.getAdapter();
        ContactItemInfo entry = adapter.getEntry(position);
        return selectedIds.contains(entry.groupId);
    }

    // A non-positive max count means there is no limit
    public boolean canSelectMore() {
        // With maxCount 3, two ticked rows allow one more and three refuse the next.
        return maxCount <= 0 || (maxCount > 0 && selectedIds.size() < maxCount);
    }
}
