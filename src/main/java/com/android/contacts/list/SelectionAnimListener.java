/*
 * Handles selection-mode animations on the favorites fragment. The adapter stops being interactive
 * when the animation starts, and the end and cancel paths run identical cleanup.
 */
package com.android.contacts.list;

import android.animation.Animator;

class SelectionAnimListener implements Animator.AnimatorListener {
    final PhoneFavoriteFragment fragment;

    SelectionAnimListener(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.fragment.adapter.setInteractive(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.fragment.editAnimating = false;
        this.fragment.listView.setIsDoingAnimation(false);
        this.fragment.adapter.setAnimating(false);
        // Edit buttons are re-enabled only when a load task exists and has finished. While it
        // runs, or if none was started, they are left unchanged.
        if (this.fragment.loadTask != null && !this.fragment.loadTask.isAlive()) {
            this.fragment.setEditButtonsEnabled(true);
        }
        // Passes false where ContactsAnimEndListener passes true. Any change deferred during the
        // animation is then applied once.
        this.fragment.applyEditModeViews(false);
        if (this.fragment.dirty) {
            this.fragment.dirty = false;
            this.fragment.setupAdapter();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.fragment.editAnimating = false;
        this.fragment.listView.setIsDoingAnimation(false);
        this.fragment.adapter.setAnimating(false);
        if (this.fragment.loadTask != null && !this.fragment.loadTask.isAlive()) {
            this.fragment.setEditButtonsEnabled(true);
        }
        this.fragment.applyEditModeViews(false);
        if (this.fragment.dirty) {
            this.fragment.dirty = false;
            this.fragment.setupAdapter();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
