/*
 * Passes a drag-sort removal at the given position straight to the favorites adapter, with no save
 * or undo step.
 */
package com.android.contacts.list;

class RemoveItemListener implements com.android.contacts.widget.dslv.RemoveListener {
    final PhoneFavoriteFragment fragment;

    RemoveItemListener(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void remove(int which) {
        this.fragment.adapter.removeItem(which);
    }
}
