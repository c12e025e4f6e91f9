/*
 * Collects lookup URIs for the rows a list currently shows and asks ContactDetailCacheManager to
 * load their details. Each visible adapter item becomes a URI according to its type. Cursor rows
 * from a CallLogAdapter also give call log ids, which go to updateSelectedIds before
 * requestDetails is called.
 */
package com.android.contacts.list;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.calllog.CallLogAdapter;
import com.android.contacts.dialpad.DialpadContact;

import java.util.ArrayList;
import java.util.Arrays;

class VisibleUriLoader implements Runnable {
    final ContactDetailCacheManager owner;
    private final AbsListView view;

    VisibleUriLoader(ContactDetailCacheManager loader, AbsListView listview) {
        super();
        owner = loader;
        view = listview;
    }

    @Override
    public void run() {
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty())
            return;

        int start = view.getFirstVisiblePosition();
        int end = view.getLastVisiblePosition();
        // The array is sized for every visible position and later trimmed to the slots filled;
        // e.g. positions 3 to 7 give size 5, and if one item is null only 4 are kept.
        int size = end - start + 1;
        Uri[] uriArray = new Uri[size];

        ArrayList<Long> callLogs = null;
        int i = 0;
        // Also stops at the adapter's count in case the visible positions run past it.
        for (; start <= end && adapter.getCount() > start; start++) {
            Object obj = adapter.getItem(start);
            if (obj == null)
                continue;
            if (obj instanceof ContactItemInfo) {
                ContactItemInfo item = (ContactItemInfo) obj;
                uriArray[i] = ContactUriBuilder.getLookupUri(item.groupId, item.accountName);
                i++;
            } else if (obj instanceof MemberEntry) {
                MemberEntry item = (MemberEntry) obj;
                uriArray[i] = item.lookupUri;
                i++;
            } else if (obj instanceof ContactItem) {
                ContactItem item = (ContactItem) obj;
                uriArray[i] = ContactUriBuilder.getLookupUri(item.rawContactId, item.accountName);
                i++;
            } else if (obj instanceof Cursor) {
                Cursor cursor = (Cursor) obj;
                // The string in column 11 is parsed as a URI; rows where it is empty add no URI.
                String lookupKey = cursor.getString(11);
                if (!TextUtils.isEmpty(lookupKey)) {
                    uriArray[i] = Uri.parse(lookupKey);
                    i++;
                }
                if (adapter instanceof CallLogAdapter) {
                    if (callLogs == null) {
                        callLogs = new ArrayList<Long>();
                    }
                    // At most 4 ids are read from column 0, advancing the cursor each time and
                    // stopping at its end; a count of 6 reads 4. A count of 0 or less adds only
                    // this row's id.
                    int count = ((CallLogAdapter)adapter).getEntryCount(start);
                    if (count > 4) {
                        count = 4;
                    }
                    if (count <= 0) {
                        callLogs.add(Long.valueOf(cursor.getLong(0)));
                    } else {
                        for (int j = 0; j < count; j++) {
                            if (cursor.isAfterLast()) {
                                break;
                            }
                            callLogs.add(Long.valueOf(cursor.getLong(0)));
                            cursor.moveToNext();
                        }
                    }
                }
            } else if (obj instanceof DialpadContact) {
                DialpadContact contact = (DialpadContact)obj;
                uriArray[i] = contact.getContactUri();
                i++;
            }
        }


        if (i < size) {
            uriArray = Arrays.copyOfRange(uriArray, 0, i);
        }
        // Ids go to the manager only when at least one was collected, while requestDetails runs
        // every time, even with an empty array.
        if (callLogs != null && callLogs.size() > 0) {
            owner.updateSelectedIds(callLogs);
        }
        owner.requestDetails(uriArray);
        return;

    }
}
