/*
 * Single-choice picker: a click on the main list or the search list hides the keyboard and picks
 * the clicked entry through pickEntry, using its groupId and accountName. Clicks from any other
 * view are ignored.
 */
package com.android.contacts.picker;

import android.view.View;
import android.widget.AdapterView;

import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

public class SinglePickerFragment extends BasePickerFragment {

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        hideKeyboard();
        switch (arg0.getId()) {
            case R.id.main_list:
                // Each list reads its entry from its own adapter, because a position indexes a
                // different entry list in each.
                final ContactItemInfo info = ((ContactListAdapter) mainList.getAdapter()).getEntry(position);
                pickEntry(info.groupId, info.accountName);
                break;
            case R.id.search_listview:
                final ContactItemInfo info2 = ((ContactListAdapter) searchListView.getAdapter()).getEntry(position);
                pickEntry(info2.groupId, info2.accountName);
                break;
        }
    }
}
