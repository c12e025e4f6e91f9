/*
 * When a drag begins, sets pendingEnable and disables the edit buttons. DragMoveListener clears
 * the flag and re-enables the buttons on drop.
 */
package com.android.contacts.list;

class DragStartListener implements com.android.contacts.widget.dslv.DragStartListener {
    final PhoneFavoriteFragment fragment;

    DragStartListener(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dragStart(int position) {
        this.fragment.pendingEnable = true;
        this.fragment.setEditButtonsEnabled(false);
    }
}
