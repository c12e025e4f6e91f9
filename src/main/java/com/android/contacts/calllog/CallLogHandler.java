/*
 * Dispatches the fragment's delayed messages: what 10 calls refreshVoicemail, what 1000 calls
 * refreshCallLog, and any other value is ignored; it runs on the looper of the thread that builds
 * the fragment.
 */
package com.android.contacts.calllog;

import android.os.Handler;
import android.os.Message;

class CallLogHandler extends Handler {
    final CallLogFragment fragment;

    CallLogHandler(CallLogFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                fragment.refreshVoicemail();
                break;
            case 1000:
                fragment.refreshCallLog();
                break;
            default:
                break;
        }
    }
}
