package com.android.contacts.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * The contacts tab's main-thread side: 1001 binds a loaded list to its mode's adapter (a load for a
 * mode no longer shown is dropped), 1003 shows the loading tip, 1005 refreshes the check boxes.
 */
class ListHandler extends Handler {
    private final ContactListFragment fragment;

    ListHandler(ContactListFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // arg1 carries the mode the load was made for. A result for a mode switched away
                // from, or one arriving after the view is gone, is dropped unbound.
                if (fragment.rootView != null && msg.arg1 == fragment.displayMode) {
                    bindList((ArrayList<ContactItemInfo>) msg.obj, msg.arg1);
                }
                break;
            case 1003:
                if (fragment.rootView != null && msg.arg1 == fragment.displayMode) {
                    fragment.showTipEmpty();
                }
                break;
            // Unlike 1001 and 1003, this runs with no view or mode check.
            case 1005:
                fragment.refreshCheckStates();
                break;
            default:
                break;
        }
    }

    private void bindList(ArrayList<ContactItemInfo> list, int mode) {
        ContactListFragment f = fragment;
        f.hideTipEmpty();
        // Both city modes use the expandable list; every other mode uses mainList.
        if (mode == ContactListFragment.DISPLAY_MODE_CITY || mode == ContactListFragment.DISPLAY_MODE_GROUPED_CITY) {
            ContactExpandableAdapter adapter;
            if (mode == ContactListFragment.DISPLAY_MODE_CITY) {
                if (f.cityAdapter == null) {
                    f.cityAdapter = new CitySortAdapter(f.activity, f.groupBySortKey(list), f.imageLoader, f.cityList);
                } else {
                    f.cityAdapter.setData(f.groupBySortKey(list));
                }
                adapter = f.cityAdapter;
            } else {
                if (f.groupedCityAdapter == null) {
                    f.groupedCityAdapter = new CompanySortAdapter(f.activity, f.groupBySection(list), f.imageLoader, f.cityList);
                } else {
                    f.groupedCityAdapter.setData(f.groupBySection(list));
                }
                adapter = f.groupedCityAdapter;
            }
            // The adapter is swapped only when it differs, so a reload of the same mode keeps the
            // list's current adapter.
            if (f.cityList.getExpandableListAdapter() != adapter) {
                adapter.setData(f.cityList);
                f.cityList.setAdapter(adapter);
            }
            adapter.setCheckable(f.selectionMode);
            adapter.notifyDataSetChanged();
            // Runs after the new data is set and notified, so the expansion is applied to the
            // current groups.
            f.restoreGroupExpansion(adapter);
            f.mainList.setVisibility(View.GONE);
            f.quickBar.setVisibility(View.GONE);
            f.cityListFrame.setVisibility(View.VISIBLE);
            // The city list never shows an empty view.
            f.cityList.setEmptyView(null);
        } else {
            BaseContactsAdapter adapter;
            switch (mode) {
                // Each adapter is built once and reused. setItems below still hands it the new
                // list, even on first creation.
                case ContactListFragment.DISPLAY_MODE_DEFAULT:
                    if (f.allAdapter == null) {
                        f.allAdapter = new AllContactsAdapter(f, list);
                    }
                    adapter = f.allAdapter;
                    break;
                case ContactListFragment.DISPLAY_MODE_INTERACTION:
                    if (f.timesAdapter == null) {
                        f.timesAdapter = new TimesAdapter(f, list);
                    }
                    adapter = f.timesAdapter;
                    break;
                case ContactListFragment.DISPLAY_MODE_LATELY_ADDED:
                    if (f.addedTimeAdapter == null) {
                        f.addedTimeAdapter = new AddedTimeAdapter(f, list);
                    }
                    adapter = f.addedTimeAdapter;
                    break;
                case ContactListFragment.DISPLAY_MODE_FAMILY_NAME_SORTED:
                // Both surname modes share one adapter.
                case ContactListFragment.DISPLAY_MODE_FAMILY_NAME_GROUPED:
                    if (f.surnameAdapter == null) {
                        f.surnameAdapter = new SurnameAdapter(f, list);
                    }
                    adapter = f.surnameAdapter;
                    break;
                case ContactListFragment.DISPLAY_MODE_BUSINESS_CARD:
                    if (f.bcrAdapter == null) {
                        f.bcrAdapter = new BcrAdapter(f, list);
                    }
                    adapter = f.bcrAdapter;
                    break;
                default:
                    // For an unknown mode the tip is already hidden and the views stay as they
                    // were.
                    return;
            }
            // Set before the items so rows are bound with the current selection state.
            adapter.setSelectionEnabled(f.selectionMode);
            adapter.setItems(list);
            if (f.mainList.getAdapter() != adapter) {
                f.mainList.setAdapter(adapter);
            }
            f.hideListViews();
            f.mainList.setVisibility(View.VISIBLE);
            // The quick bar shows for 30 contacts or more, with the "me" and recent symbols the
            // load recorded in loadState.
            boolean quick = (mode == ContactListFragment.DISPLAY_MODE_DEFAULT
                    || mode == ContactListFragment.DISPLAY_MODE_BUSINESS_CARD) && list.size() >= 30;
            // For example, 29 contacts hide the bar and 30 show it. Other modes always hide it.
            f.quickBar.setVisibility(quick ? View.VISIBLE : View.GONE);
            if (mode == ContactListFragment.DISPLAY_MODE_DEFAULT) {
                // Only the default mode refreshes the bar's symbols. Business card mode keeps
                // whatever symbols the bar already had.
                f.setQuickBarMode(f.loadState);
            }
            // Runs after mainList is made visible.
            f.updateEmptyView(f.mainList);
        }
    }
}
