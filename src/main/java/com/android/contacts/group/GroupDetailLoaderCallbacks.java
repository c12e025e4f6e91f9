/*
 * Loads a group's metadata and decides whether the detail screen stays open. A loader exists only
 * when the fragment has a group URI. A usable first row binds the metadata and starts the member
 * loader. Otherwise the screen may exit, and the size and title are reset. Results that arrive
 * while metadataLoaded is true are ignored.
 */
package com.android.contacts.group;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.contacts.ContactUtils;
import com.android.contacts.GroupDetailLoader;

class GroupDetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final GroupDetailFragment fragment;

    GroupDetailLoaderCallbacks(GroupDetailFragment groupDetailFragment) {
        this.fragment =groupDetailFragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return createCursorLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onMembersLoaded(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }

    public CursorLoader createCursorLoader(int id, Bundle args) {
        return fragment.groupUri == null ?
                null : new GroupDetailLoader(fragment.context, fragment.groupUri);
    }

    public void onMembersLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (fragment.metadataLoaded) {
            return;
        }

        // A row is accepted only when the cursor has one and its column 8 does not hold 1; any
        // other case takes the else branch.
        if (cursor != null && cursor.moveToFirst() && cursor.getInt(8) != 1) {
            fragment.bindGroupMetadata(cursor);
            fragment.startGroupMemberLoader();
        } else {
            // The screen exits when an account name and type are both set but
            // ContactUtils.hasAccount does not find that account.
            if (!TextUtils.isEmpty(fragment.accountName) && !TextUtils.isEmpty(fragment.accountType)
                    && !ContactUtils.hasAccount(fragment.context,fragment.accountType,fragment.accountName) ) {
                fragment.exitGroupDetail();
            }
            // The screen also exits when the URI's last segment parses to the fragment's own group
            // id, for example .../groups/42 with groupId 42. A non-numeric segment leaves -1,
            // which never matches because groupId must be above 0.
            if (fragment.groupUri != null && fragment.groupId > 0 && !TextUtils.isEmpty(fragment.groupName)) {
                String groupUriLastId = fragment.groupUri.getLastPathSegment();
                long groupId = -1;
                try {
                    groupId = Long.parseLong(groupUriLastId);
                } catch (Exception e) {
                    // not a numeric id, groupId stays -1
                }
                if (groupId == fragment.groupId) {
                    fragment.exitGroupDetail();
                }
            }
            // The header is reset with size -1 and an empty title whenever the row was not
            // accepted, even after an exit has been requested.
            fragment.updateGroupSize(-1,0);
            fragment.groupTitle.setText(null);
        }
    }
}
