package com.android.contacts;

import android.content.Context;
import android.view.View;

import com.android.contacts.util.IntentFactory;

/**
 * A row of the call menu: dials its number.
 */
class CallMenuItem implements View.OnClickListener {
    private final Context context;
    private final String number;

    CallMenuItem(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    public void onClick(View v) {
        // The number is stored as given and dialled on every click; the clicked view is not used.
        context.startActivity(IntentFactory.createCallIntent(number));
    }
}
