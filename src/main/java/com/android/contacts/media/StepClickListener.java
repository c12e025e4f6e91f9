/*
 * Moves the speed index one step down or up, clamped to the ends of speeds, then applies that
 * speed and its matching label. At the last index a forward click keeps the index but still calls
 * updateSpeedStep.
 */
package com.android.contacts.media;

import android.util.MathUtils;
import android.view.View;

class StepClickListener implements View.OnClickListener {
    final PlayerController owner;
    private final boolean forward;

    public StepClickListener(PlayerController playerController, boolean forward) {
        this.owner = playerController;
        this.forward = forward;
    }

    @Override
    public void onClick(View view) {
        PlayerController playerController = this.owner;
        playerController.stepIndex = MathUtils.constrain(this.owner.stepIndex + (this.forward ? 1 : -1), 0, PlayerController.speeds.length - 1);
        this.owner.updateSpeedStep(PlayerController.speeds[this.owner.stepIndex], PlayerController.labels[this.owner.stepIndex]);
    }
}
