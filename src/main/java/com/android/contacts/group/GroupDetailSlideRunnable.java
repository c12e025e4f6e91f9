/*
 * Flips the group detail view back to its previous page with a left-to-right slide, the reverse of
 * the slide used when members first load.
 */
package com.android.contacts.group;

import android.view.animation.AnimationUtils;

import com.draberen.contacts.R;

class GroupDetailSlideRunnable implements Runnable {
    final GroupDetailFragment fragment;

    GroupDetailSlideRunnable(GroupDetailFragment groupDetailFragment) {
        this.fragment = groupDetailFragment;
    }

    @Override
    public void run() {
        // The animations are set before showPrevious so the flip uses them instead of the ones
        // left over from showNext.
        fragment.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
                fragment.getActivity(), R.anim.activity_slide_in_from_left));
        fragment.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                fragment.getActivity(), R.anim.activity_slide_out_to_right));
        fragment.viewFlipper.showPrevious();
    }
}
