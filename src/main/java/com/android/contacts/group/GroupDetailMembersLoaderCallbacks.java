/*
 * Loads a group's members and hands them to the fragment. The loader comes from
 * MembersLoaderFactory, using the group id and the account filter's display and sort order. On the
 * first result after a group URI is set, the members are loaded fast and the flipper slides to the
 * member page. firstLoad is cleared so GroupDetailAnimationEndListener can decide whether binding
 * must wait. Every result then goes to triggerMemberLoad.
 */
package com.android.contacts.group;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.contacts.CursorProjections;
import com.android.contacts.MembersLoaderFactory;
import com.draberen.contacts.R;

class GroupDetailMembersLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final GroupDetailFragment fragment;

    GroupDetailMembersLoaderCallbacks(GroupDetailFragment groupDetailFragment) {
        this.fragment = groupDetailFragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return createCursorLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onContactsLoaded(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //do nothing
    }

    public CursorLoader createCursorLoader(int id, Bundle args) {
        return MembersLoaderFactory.createLoader(fragment.context, fragment.groupId,
                CursorProjections.groupMemberProjection(fragment.accountFilter.getDisplayOrder(), fragment.accountFilter.getSortOrder()),
                fragment.accountFilter.getSortOrder());
            }

    public void onContactsLoaded(Loader<Cursor> loader, Cursor cursor) {
        // The empty state is updated from the row count before the cursor is used in any other
        // way.
        fragment.updateEmptyState(cursor.getCount());
        if (fragment.hasGroupUri) {
            fragment.fastLoadMembers(cursor);
            Animation inAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.activity_slide_in_from_right);
            inAnimation.setAnimationListener(new GroupDetailAnimationEndListener(this));
            fragment.viewFlipper.setInAnimation(inAnimation);
            fragment.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.activity_slide_out_to_left));
            // firstLoad must be false before showNext starts the animation, because the
            // animation's end listener reads this flag.
            fragment.firstLoad = false;
            fragment.viewFlipper.showNext();
            // Clearing hasGroupUri makes later reloads skip the slide and go straight to
            // triggerMemberLoad.
            fragment.hasGroupUri = false;
        }
        fragment.triggerMemberLoad(cursor);
    }
}
