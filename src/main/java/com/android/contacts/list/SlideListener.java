package com.android.contacts.list;

/**
 * Checks rows while a finger slides over their check boxes in a {@link SlideListView}.
 */
public interface SlideListener {
    /**
     * checked is the same for every row of one slide.
     */
    void onItemChecked(int position, boolean checked);

    boolean isItemChecked(int position);
}
