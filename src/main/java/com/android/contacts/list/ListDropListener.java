package com.android.contacts.list;

/**
 * Drop callback that takes no action; reordering is handled in DragMoveListener.
 */
class ListDropListener implements com.android.contacts.widget.dslv.i {
    final PhoneFavoriteFragment fragment;

    ListDropListener(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int from, int to) {
    }
}
