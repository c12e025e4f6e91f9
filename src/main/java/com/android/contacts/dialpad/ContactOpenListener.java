/*
 * Opens a saved contact's detail screen from the row arrow. It first stores the contact id and URI
 * on the owning T9SearchManager as the current selection. It then asks ContactDetailCacheManager
 * to preload details for that URI, starts the view intent and applies the activity transition. The
 * adapter's context must be an Activity.
 */
package com.android.contacts.dialpad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.contacts.list.ContactDetailCacheManager;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.IntentFactory;

class ContactOpenListener implements View.OnClickListener {
    final DialpadAdapter adapter;
    private final DialpadContact item;
    private final Uri uri;

    ContactOpenListener(DialpadAdapter dialpadAdapter, DialpadContact dialpadContact, Uri uri) {
        this.adapter = dialpadAdapter;
        this.item = dialpadContact;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        this.adapter.owner.selectedContactId = this.item.firstSeen;
        this.adapter.owner.selectedContactUri = this.uri;
        // The preload reads the selected URI stored just above and starts before the intent fires.
        ContactDetailCacheManager.getInstance().preloadDetails(this.adapter.owner.selectedContactUri);
        Intent intent = IntentFactory.createViewIntent(this.adapter.context, this.uri, true);
        this.adapter.context.startActivity(intent);
        AnimationHelper.applyActivityTransition((Activity) this.adapter.context, 5);
    }
}
