/*
 * Lists phone-number rows for a contact picker. configureLoader points the CursorLoader at the
 * phone data URI and picks a projection and sort order from the display and sort settings. newView
 * and bindView then turn each cursor row into a ContactListItemView. The bind methods read columns
 * by position, so they depend on the column order in ContactProjectionSets: id, type, label,
 * number, photo id, display name.
 */
package com.android.contacts.list;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.common.list.ContactListAdapter;
import com.android.contacts.common.list.ContactListItemView;
import com.android.contacts.provider.Phone;
import com.android.contacts.contract.DataUris;

public class ContactPickerAdapter extends ContactListAdapter {
    private final CharSequence unknownNameText;

    public ContactPickerAdapter(Context context) {
        super(context);
        this.unknownNameText = context.getText(android.R.string.unknownName);
    }

    @Override
    public void configureLoader(CursorLoader loader, long directoryId) {
        // Asks the provider to drop duplicate entries, and adds the address-book index extras
        // parameter only when the index is enabled.
        Uri.Builder uriBuilder = Phone.CONTENT_URI.buildUpon().appendQueryParameter("remove_duplicate_entries", "true");
        if (isAddressBookIndexEnabled()) {
            uriBuilder.appendQueryParameter("address_book_index_extras", "true");
        }
        loader.setUri(uriBuilder.build());
        // Display order 1 picks the projection ending in display_name and any other value the one
        // ending in display_name_alt. Sort order 1 likewise picks sort_key over sort_key_alt.
        if (getDisplayOrder() == 1) {
            loader.setProjection(ContactProjectionSets.contactProjection);
        } else {
            loader.setProjection(ContactProjectionSets.contactProjectionAlt);
        }
        if (getSortOrder() == 1) {
            loader.setSortOrder("sort_key");
        } else {
            loader.setSortOrder("sort_key_alt");
        }
    }

    public Uri getContactUri(int position) {
        // Column 0 holds the data row's _id, so the result is DataUris.CONTENT_URI with that id
        // appended. The position must lie inside the cursor.
        return ContentUris.withAppendedId(DataUris.CONTENT_URI, ((Cursor) getItem(position)).getLong(0));
    }

    @Override
    protected View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent) {
        ContactListItemView view = new ContactListItemView(context, null);
        view.setUnknownNameText(this.unknownNameText);
        view.setQuickContactEnabled(isQuickContactEnabled());
        return view;
    }

    @Override
    protected void bindView(View itemView, int partition, Cursor cursor, int position) {
        ContactListItemView view = (ContactListItemView) itemView;
        bindSection(view, position);
        bindDisplayName(view, cursor);
        bindPhoto(view, cursor);
        bindPhoneLabel(view, cursor);
    }

    protected void bindPhoneLabel(ContactListItemView view, Cursor cursor) {
        CharSequence charSequence = null;
        // A null type in column 1 leaves the label null. Otherwise the type and the custom label
        // from column 2 are resolved to text, and the number comes from column 3.
        if (!cursor.isNull(1)) {
            int type = cursor.getInt(1);
            String label = cursor.getString(2);
            charSequence = Phone.getLabel(getContext().getResources(), type, label);
        }
        view.setLabel(charSequence);
        view.setPhoneNumber(cursor, 3);
    }

    protected void bindDisplayName(ContactListItemView view, Cursor cursor) {
        view.setDisplayName(cursor, 5, getDisplayOrder());
    }

    protected void bindPhoto(ContactListItemView view, Cursor cursor) {
        long photoId = 0;
        // A null photo id becomes 0, and that 0 is what the photo loader is given.
        if (!cursor.isNull(4)) {
            photoId = cursor.getLong(4);
        }
        getPhotoLoader().loadPhoto(view.getPhotoView(), photoId, false, false);
    }
}
