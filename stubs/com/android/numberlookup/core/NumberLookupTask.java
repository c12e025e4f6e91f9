// Stand-in for the phone's number-lookup library task: on a device it resolves a typed number to
// its owner/region through the vendor lookup service, which does not exist here, so it finds none.
package com.android.numberlookup.core;

import android.content.Context;

public class NumberLookupTask {
    public interface Listener {
        void onLookupResult(String number, String result);
    }

    private final Context context;
    private final Listener listener;

    public NumberLookupTask(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void lookup(String number) {
        listener.onLookupResult(number, null);
    }
}
