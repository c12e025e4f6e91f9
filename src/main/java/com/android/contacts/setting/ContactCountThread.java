/*
 * Loads a contact's name, detail address and person count through ContactUtils2 on a background
 * thread, and posts each result to its own view so that the UI thread applies it. The posted
 * runnables reach the owner's context through this thread.
 */
package com.android.contacts.setting;

import android.view.View;
import android.widget.TextView;

import com.android.contacts.ContactUtils2;

class ContactCountThread extends Thread {

    final ContactCountHolder owner;
    private final TextView nameView;
    private final TextView countView;
    private final View container;
    private final int contactId;
    private final TextView detailView;

    ContactCountThread(ContactCountHolder contactContactHolder, String threadName,
            int id, TextView name, TextView detail, TextView count, View delete) {
        super(threadName);
        owner = contactContactHolder;

        contactId = id;
        nameView = name;
        detailView = detail;
        countView = count;
        container = delete;
    }

    @Override
    public void run() {
        String name = ContactUtils2.getName(contactId);
        // Visibility is checked again before each of the three posts, so a result that finishes
        // after the fragment is hidden is dropped.
        if (owner.fragment.isVisible())
            nameView.post(new SetLoggedTextRunnable(this,nameView, name));

        String detailAddress = ContactUtils2.getDetailAddress(owner.context, contactId);		
            if (owner.fragment.isVisible())
                detailView.post(new SetTextRunnable(this,detailView, detailAddress));
			
        int count = ContactUtils2.getPersonCount(owner.context, contactId);
            if (owner.fragment.isVisible())
                countView.post(new HidePluralTextRunnable(this,container, countView, count));
    }
}
