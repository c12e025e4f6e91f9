/*
 * Reacts to a broadcast by closing the activity's upload progress dialog. Only for the
 * upload-success action does it also clear the saved draft and finish the activity.
 */
package com.draberen.feedbackhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UploadSuccessReceiver extends BroadcastReceiver {
    final FeedbackActivity activity;

    UploadSuccessReceiver(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // The dialog is dismissed for every broadcast, including a null intent or any other
        // action, before the action is checked.
        this.activity.uploadProgress.dismiss();
        if ("smartisan.intent.action.BUGREPORT.REPORT_UPLOAD_SUCCESS".equals(action)) {
            this.activity.feedbackDraft.clear();
            this.activity.finish();
        }
    }
}
