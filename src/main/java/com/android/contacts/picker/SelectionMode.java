package com.android.contacts.picker;

/**
 * Different type of selection, including single and multi
 */
public enum SelectionMode {

    /**
     * Single select, only one item can be selected
     */
    SINGLE,
    /**
     * Multiple select, any number of items can be selected
     */
    MULTIPLE;

}
