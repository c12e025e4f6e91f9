/*
 * Gives the ListPositionCallback base the fragment's mainList adapter and, when asked to move,
 * positions mainList taking its header into account, then has ContactDetailCacheManager prefetch
 * for mainList.
 */
package com.android.contacts.list;

import android.widget.ListAdapter;

import com.android.contacts.ListPositionCallback;

class HeaderListPositioner extends ListPositionCallback {
    final ContactListFragment this$0;

    HeaderListPositioner(ContactListFragment contactlistfragment) {
        super();
        this$0 = contactlistfragment;
    }

    @Override
    public ListAdapter getListAdapter() {
        return this$0.mainList.getAdapter();
    }

    @Override
    public void moveToPosition(int n) {
        this$0.mainList.setPositionConsiderHeader(n);
        ContactDetailCacheManager.getInstance().prefetchForView(this$0.mainList);
    }
}
