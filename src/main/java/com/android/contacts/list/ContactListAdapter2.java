package com.android.contacts.list;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.common.list.ContactListAdapter;
import com.android.contacts.common.list.ContactListItemView;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.provider.ContactsUris;

/**
 * Lists contacts by name with section headers and photos; a row stands for the contact's lookup URI.
 */
public class ContactListAdapter2 extends ContactListAdapter {
    private final CharSequence unknownNameText;

    public ContactListAdapter2(Context context) {
        super(context);
        this.unknownNameText = context.getText(android.R.string.unknownName);
    }

    @Override
    public void configureLoader(CursorLoader loader, long directoryId) {
        Uri.Builder uriBuilder = ContactsUris.CONTENT_URI.buildUpon();
        if (isAddressBookIndexEnabled()) {
            uriBuilder.appendQueryParameter("address_book_index_extras", "true");
        }
        loader.setUri(uriBuilder.build());
        // Column order is relied on by index: getContactUri reads _id at 0 and lookup at 1, and
        // bindView reads photo_id at 2 and the name at 3.
        loader.setProjection(new String[]{"_id", "lookup", "photo_id",
                getDisplayOrder() == 1 ? "display_name" : "display_name_alt"});
        // Sort order 1 sorts by sort_key; any other value sorts by sort_key_alt.
        loader.setSortOrder(getSortOrder() == 1 ? "sort_key" : "sort_key_alt");
    }

    public Uri getContactUri(int position) {
        Cursor cursor = (Cursor) getItem(position);
        // The cursor must come from configureLoader's projection, or columns 0 and 1 are not _id
        // and lookup.
        return ContactUriBuilder.getLookupUri(cursor.getLong(0), cursor.getString(1));
    }

    @Override
    protected View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent) {
        ContactListItemView view = new ContactListItemView(context, null);
        view.setUnknownNameText(unknownNameText);
        view.setQuickContactEnabled(isQuickContactEnabled());
        return view;
    }

    @Override
    protected void bindView(View itemView, int partition, Cursor cursor, int position) {
        ContactListItemView view = (ContactListItemView) itemView;
        bindSection(view, position);
        view.setDisplayName(cursor, 3, getDisplayOrder());
        // A null photo_id is passed as 0 instead of being read with getLong.
        getPhotoLoader().loadPhoto(view.getPhotoView(), cursor.isNull(2) ? 0 : cursor.getLong(2), false, false);
        if (isQuickContactEnabled()) {
            // The photo carries the contact's lookup URI only when quick contact is on.
            view.getPhotoView().assignContactUri(getContactUri(position));
        }
    }
}
