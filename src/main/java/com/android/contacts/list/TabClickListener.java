/*
 * Switches the fragment between its all-contacts tab and its group tab by the clicked view's id;
 * two ids lead to each tab and any other id is ignored. The all tab resumes observing, reloads
 * data for the current display mode and shows contactsBody; the group tab stops observing, shows
 * the group views and ends selection and search.
 */
package com.android.contacts.list;

import android.view.View;

import com.android.contacts.group.GroupBrowseListFragment;
import com.draberen.contacts.R;

class TabClickListener implements View.OnClickListener {
    final ContactListFragment this$0;

    TabClickListener(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_tab_contact_all:
            case R.id.top_tab_group_all:
                this$0.dismissGroupBrowse();
                this$0.setObserving(true);
                this$0.showAllTab();
                this$0.loadDataAsync(this$0.displayMode, true);
                // groupViewFlipper is built only when the group tab is first opened, so it can
                // still be null here.
                if (this$0.groupViewFlipper != null) {
                    this$0.groupViewFlipper.setVisibility(8);
                }
                this$0.contactsBody.setVisibility(0);
                this$0.searchBar.reset();
                this$0.headerVisible = false;
                this$0.mainListFocused = true;
                this$0.searchBarShadow.setVisibility(0);
                return;
            case R.id.top_tab_group_group:
            case R.id.top_tab_contact_group:
                // The group tab is not opened while search results are shown or the search bar is
                // searching.
                if (!this$0.searchResultsShown && (this$0.searchBar == null || !this$0.searchBar.isSearching())) {
                    // Group views are built once, on first use, and the GroupBrowseListFragment
                    // found in the child fragment manager gets a GroupSelectionHandler and the
                    // shared listener.
                    if (this$0.groupViewFlipper == null) {
                        this$0.initGroupViews();
                        this$0.groupBrowseFragment = (GroupBrowseListFragment) this$0.getChildFragmentManager().findFragmentById(R.id.groupbrowseview);
                        this$0.groupBrowseFragment.setCallbacks(new GroupSelectionHandler(this$0));
                        this$0.groupBrowseFragment.setListener(this$0.listener);
                    }
                    this$0.setObserving(false);
                    this$0.showGroupTab();
                    this$0.groupViewFlipper.setVisibility(0);
                    this$0.contactsBody.setVisibility(8);
                    this$0.headerVisible = true;
                    this$0.mainListFocused = false;
                    this$0.searchBarShadow.setVisibility(8);
                    if (this$0.mainList.isScrolling()) {
                        this$0.mainList.stopScroll();
                    }
                    // Selection mode is switched off before the contact list is hidden.
                    if (this$0.selectionMode) {
                        this$0.setSelectionMode(false, false);
                    }
                    this$0.resetSearchState();
                    this$0.quickBar.collapseAnimated();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
