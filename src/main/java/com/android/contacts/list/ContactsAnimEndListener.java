/*
 * Restores the favorites fragment after an edit-mode animation ends or is cancelled. It clears the
 * animating flags on the fragment, list and adapter, redraws the adapter, re-enables the edit
 * buttons and applies the edit-mode views with true. If data changed while the animation ran, the
 * dirty flag is cleared and the adapter is rebuilt.
 */
package com.android.contacts.list;

import android.animation.Animator;

class ContactsAnimEndListener implements Animator.AnimatorListener {
    final PhoneFavoriteFragment fragment;

    ContactsAnimEndListener(PhoneFavoriteFragment phoneFavoriteFragment) {
        this.fragment = phoneFavoriteFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fragment.editAnimating = false;
        this.fragment.listView.setIsDoingAnimation(false);
        this.fragment.adapter.setAnimating(false);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.setEditButtonsEnabled(true);
        this.fragment.applyEditModeViews(true);
        // dirty is reset before setupAdapter, so each deferred change triggers just one rebuild.
        if (this.fragment.dirty) {
            this.fragment.dirty = false;
            this.fragment.setupAdapter();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.fragment.editAnimating = false;
        this.fragment.listView.setIsDoingAnimation(false);
        this.fragment.adapter.setAnimating(false);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.setEditButtonsEnabled(true);
        // Unlike onAnimationEnd, the cancel path also refreshes button visibility.
        this.fragment.updateButtonVisibility();
        this.fragment.applyEditModeViews(true);
        if (this.fragment.dirty) {
            this.fragment.dirty = false;
            this.fragment.setupAdapter();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
