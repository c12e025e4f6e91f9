/*
 * Animator listener for a row's star removal animation. On start it marks the adapter as
 * animating. On end it clears the tag of the row's contact_list_item view. If an item still exists
 * at the captured position, it then starts ContactSaveService with an intent that unstars the
 * item's raw contact for its number, and shows a short toast.
 */
package com.android.contacts.list;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

class StarAnimationListener implements Animator.AnimatorListener {
    final StarClickListener parent;
    private final ViewGroup group;
    private final int position;

    StarAnimationListener(StarClickListener starClickListener, ViewGroup vg, int pos) {
        super();
        parent = starClickListener;
        group = vg;
        position = pos;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View v = group.findViewById(R.id.contact_list_item);
        // With its tag cleared, this view is rebuilt with its height reset when it next reaches
        // getView.
        if(v != null) v.setTag(null);
        ContactItem item = parent.adapter.getItemAt(position);
        if(item != null) {
            String numbers[] = new String[1];
            numbers[0] = item.number;
            Intent intent = ContactSaveService.createSetStarredIntent(parent.adapter.context, item.rawContactId, numbers, false);
            parent.adapter.context.startService(intent);
            ContactsApplication.showToast(R.string.cancelstarred, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        parent.adapter.animating = true;
    }

}
