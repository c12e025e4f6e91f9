package com.android.contacts.dialpad;

import android.graphics.drawable.Drawable;

/**
 * A row offered when no contact matches the digits: add to contacts, send message, or (type 1) a
 * public number.
 */
final class SearchItem {
    Drawable icon;
    CharSequence label;
    /**
     * Only type 1 rows show the number line in the adapter.
     */
    int type;
    String number;
}
