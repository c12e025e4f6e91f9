package com.android.contacts;

/**
 * Changes of the favourites list: ADD stars the picked numbers, REMOVE unstars contacts, RESET
 * stores the new order.
 */
public enum SaveAction {
    /**
     * ADD stars the picked numbers, REMOVE unstars contacts, and RESET stores a new order.
     */
    ADD, REMOVE, RESET
}
