/*
 * Handles the action button: with prepared media it restarts playback at the preparer's current
 * position using the owner's progress value; otherwise it only records the position the controls
 * show.
 */
package com.android.contacts.media;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final PlayerController owner;

    ActionClickListener(PlayerController playerController) {
        this.owner = playerController;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.preparer.isPrepared()) {
            this.owner.restartPlayback(this.owner.preparer.getCurrentPosition(), this.owner.progress.get());
        } else {
            this.owner.updatePosition(this.owner.controls.getPosition());
        }
    }
}
