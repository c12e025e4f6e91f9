package com.android.contacts.smartisanosquickcontact;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the animation steps; the dialog closes once its frame has slid out (step 4).
 */
class DialogHandler extends Handler {
    final DialogActivity activity;

    DialogHandler(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every other step is ignored.
        if (msg.what == 4) {
            this.activity.finish();
            // No window transition, since the frame has already slid out.
            this.activity.overridePendingTransition(0, 0);
        }
    }
}
