package com.android.contacts.group;

import android.widget.AbsListView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.SlideAnimationHelper;

import java.util.ArrayList;

/**
 * Slides the checked members out, shows the rest and asks the save service to take the checked
 * raw contacts out of the group.
 */
class RemoveAnimator extends SlideAnimationHelper {
    final GroupDetailFragment fragment;
    private final ArrayList remaining;

    RemoveAnimator(GroupDetailFragment fragment, AbsListView listView, ArrayList remaining) {
        super(listView);
        this.fragment = fragment;
        this.remaining = remaining;
    }

    @Override
    public void onSlideEnd() {
        // The checked ids are copied before setMembers. setMembers drops checked ids that are
        // missing from remaining, which would empty this set.
        ArrayList<Long> checked = new ArrayList<Long>(fragment.memberAdapter.getCheckedItems());
        long[] removed = new long[checked.size()];
        for (int i = 0; i < removed.length; i++) {
            removed[i] = checked.get(i);
        }
        // The remaining members show at once, before the save service finishes.
        fragment.members = remaining;
        fragment.memberAdapter.setMembers(remaining, true);
        // null means no members are added. Completion is reported to the activity's class with the
        // action "groupSaveCompleted".
        fragment.getActivity().startService(ContactSaveService.createGroupUpdateIntent(fragment.getActivity(),
                fragment.groupId, fragment.groupName, null, removed, fragment.getActivity().getClass(),
                "groupSaveCompleted"));
        fragment.cancelEditMode();
    }
}
