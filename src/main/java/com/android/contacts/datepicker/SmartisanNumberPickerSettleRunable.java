package com.android.contacts.datepicker;

/**
 * Plays the wheel's tick when a new row reaches the centre.
 */
class SmartisanNumberPickerSettleRunable implements Runnable {

    private final SmartisanNumberPicker picker;

    SmartisanNumberPickerSettleRunable(final SmartisanNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        // Silent while the sound pool is not set up or the wheel is off screen.
        if (SmartisanNumberPicker.soundPool != null && picker.isShown()) {
            // Full volume on both channels, no loop, normal rate.
            SmartisanNumberPicker.soundPool.play(SmartisanNumberPicker.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }
}
