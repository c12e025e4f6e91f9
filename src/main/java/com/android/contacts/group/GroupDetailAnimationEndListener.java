/*
 * Coordinates the member load with the slide-in animation so that the members are bound once both
 * have finished.
 */
package com.android.contacts.group;

import android.view.animation.Animation;

class GroupDetailAnimationEndListener implements Animation.AnimationListener {
    final GroupDetailMembersLoaderCallbacks owner;

    GroupDetailAnimationEndListener(GroupDetailMembersLoaderCallbacks groupDetailMembersLoaderCallbacks) {
        owner = groupDetailMembersLoaderCallbacks;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // firstLoad is set false just before the slide starts. If it is true again by now, the
        // members are bound here with the mode check; otherwise it is set true to mark that the
        // animation has finished.
        if (owner.fragment.firstLoad) {
            GroupDetailFragment.logTrace("animation end and refresh");
            owner.fragment.memberAdapter.setMembers(owner.fragment.members, owner.fragment.mode == 1);
        } else {
            GroupDetailFragment.logTrace("animation end and waiting for loading members finish");
            owner.fragment.firstLoad = true;
        }
        // wakeInflater runs on both paths.
        owner.fragment.wakeInflater();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }
}
