/*
 * Flips the playing state shown by the controls. Stopping prepared media that is playing resets
 * playback; every other case, including stopping media not yet prepared, starts playback.
 */
package com.android.contacts.media;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final PlayerController owner;

    ToggleClickListener(PlayerController playerController) {
        this.owner = playerController;
    }

    @Override
    public void onClick(View view) {
        boolean isPlaying = this.owner.controls.isPlaying();
        this.owner.controls.setPlaying(!isPlaying);
        if (this.owner.preparer.isPrepared() && isPlaying) {
            this.owner.controls.resetPlayback();
        } else {
            this.owner.controls.startPlayback();
        }
    }
}
