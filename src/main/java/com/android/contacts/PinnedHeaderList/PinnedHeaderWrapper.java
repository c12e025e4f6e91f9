package com.android.contacts.PinnedHeaderList;

import android.content.Context;

/**
 * The row wrapper used by {@link HeadersListView}.
 */
public class PinnedHeaderWrapper extends ItemWrapperView {
    public PinnedHeaderWrapper(Context context) {
        super(context);
    }
}
