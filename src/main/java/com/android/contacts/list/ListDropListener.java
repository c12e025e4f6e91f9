package com.android.contacts.list;

/**
 * Drag callback that takes no action; reordering is handled in DragMoveListener on the drop.
 */
class ListDropListener implements com.android.contacts.widget.dslv.DragListener {
    final PhoneFavoriteFragment fragment;

    ListDropListener(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drag(int from, int to) {
    }
}
