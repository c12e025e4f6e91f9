/*
 * Starts the SMS intent that IntentFactory builds for the call entry's number, launched through
 * AnimationHelper so the start uses its transition.
 */
package com.android.contacts.dialpad;

import android.view.View;

import com.android.contacts.CallLogEntry;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.IntentFactory;

class SmsClickListener implements View.OnClickListener {
    final DialpadAdapter adapter;
    private final CallLogEntry callInfo;

    SmsClickListener(DialpadAdapter dialpadAdapter, CallLogEntry call) {
        this.adapter = dialpadAdapter;
        this.callInfo = call;
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.startActivityWithAnim(this.adapter.context, IntentFactory.createSmsIntent((CharSequence) this.callInfo.number.toString()));
    }
}
