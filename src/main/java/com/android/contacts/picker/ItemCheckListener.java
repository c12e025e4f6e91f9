package com.android.contacts.picker;

import android.widget.ListView;

/**
 * Told when a row of a picker list is checked by sliding, and asked whether a row is checked.
 */
public interface ItemCheckListener {
    /**
     * isChecked is the new state of the row at position in list.
     */
    void onCheckChanged(ListView list, int position, boolean isChecked);

    boolean isItemChecked(ListView list, int position);
}
