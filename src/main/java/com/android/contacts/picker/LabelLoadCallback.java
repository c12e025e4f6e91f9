/*
 * Receives the result of an asynchronous contact lookup for a call-log row and posts its label to
 * the main thread through SetTextRunnable. It does so only when the label view is visible and its
 * tag still equals the key the lookup was started for.
 */
package com.android.contacts.picker;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.contacts.ContactInfo2;
import com.android.contacts.ContactInfoCallback;

class LabelLoadCallback implements ContactInfoCallback {
    final CallLogPickerAdapter adapter;
    String expectedTag;
    TextView labelView;

    public LabelLoadCallback(CallLogPickerAdapter adapter, TextView labelView, String expectedTag) {
        this.adapter = adapter;
        this.expectedTag = expectedTag;
        this.labelView = labelView;
    }

    @Override
    public void onDataLoaded(ContactInfo2 result) {
        // Only update the label if the view has not been recycled for another number
        if (labelView != null && labelView.getVisibility() == View.VISIBLE) {
            Object tag = labelView.getTag();
            // getView stores the key as the tag each time it starts a lookup, so a different tag
            // means the view now shows another entry and the result is dropped.
            if (tag != null && tag instanceof String && ((String) tag).equals(expectedTag)) {
                // A Handler on the main looper is made for each result, so the text is set on the
                // UI thread whichever thread delivers onDataLoaded.
                new Handler(this.adapter.context.getMainLooper()).post(new SetTextRunnable(this, result));
            }
        }
    }
}
