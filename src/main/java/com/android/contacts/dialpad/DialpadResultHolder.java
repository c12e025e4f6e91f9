/*
 * Pairs a result list with its T9SearchManager; getItems returns the list it was given, not a
 * copy.
 */
package com.android.contacts.dialpad;

import java.util.ArrayList;

public class DialpadResultHolder {
    final T9SearchManager owner;
    private final ArrayList items;

    public DialpadResultHolder(T9SearchManager t9SearchManager, ArrayList items) {
        this.owner = t9SearchManager;
        this.items = items;
    }

    public ArrayList getItems() {
        return this.items;
    }
}
