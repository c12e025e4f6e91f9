package com.android.contacts.list;

import android.content.Intent;
import android.view.View;

import com.android.contacts.contract.ContactUriBuilder;

/**
 * Opens the contact of a favourites row.
 */
class ArrowClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    private final int position;

    /**
     * The position is fixed at bind time and looked up at click time, so a changed list opens
     * whatever row is now at that position.
     */
    ArrowClickListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ContactItem item = adapter.getItemAt(position);
        // A position with no item does nothing.
        if (item != null) {
            adapter.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    ContactUriBuilder.getLookupUri(item.rawContactId, item.accountName)));
        }
    }
}
