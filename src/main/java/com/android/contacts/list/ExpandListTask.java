/*
 * Runs a slide animation on an expandable contact list around a delete, notifying the fragment's
 * listener at start and end. Only when the slide ends does the adapter get the new contacts and a
 * data change notice, then the contacts view updates, so rows keep their old data while sliding.
 */
package com.android.contacts.list;

import com.android.contacts.SlideAnimationHelper;

import java.util.ArrayList;

class ExpandListTask extends SlideAnimationHelper {
    final ContactListFragment this$0;
    private final ContactExpandableAdapter val$adapter;
    private final ArrayList val$contacts;

    ExpandListTask(ContactListFragment contactlistfragment, ExpandListView listView, boolean z, ContactExpandableAdapter contactExpandableAdapter, ArrayList arrayList) {
        super(listView, z);
        this$0 = contactlistfragment;
        val$adapter = contactExpandableAdapter;
        val$contacts = arrayList;
    }

    @Override
    public void onSlideStart() {
        this$0.listener.onDeleteStart();
    }

    @Override
    public void onSlideEnd() {
        this$0.listener.onDeleteEnd();
        val$adapter.setData(val$contacts);
        val$adapter.notifyDataSetChanged();
        this$0.updateContactsView();
    }
}
