/*
 * Applies a drag-sort drop to the favorites adapter and widens the fragment's record of the
 * positions that reordering has touched.
 */
package com.android.contacts.list;

class DragMoveListener implements com.android.contacts.widget.dslv.DropListener {
    final PhoneFavoriteFragment fragment;

    DragMoveListener(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        this.fragment.pendingEnable = false;
        this.fragment.setEditButtonsEnabled(true);
        this.fragment.updateDeleteButton();
        // A drop on the item's own position changes only the button state set above. Otherwise the
        // item moves, and savedPositionA/B grow to cover both ends, with -1 meaning unset. For
        // example, drops 5→2 then 7→6 leave A=2 and B=7.
        if (from != to) {
            this.fragment.showProgress = true;
            ContactItem dragItem = this.fragment.adapter.getItemAt(from);
            this.fragment.adapter.removeItem(from);
            this.fragment.adapter.insertItem(dragItem, to);
            this.fragment.adapter.notifyDataSetInvalidated();
            int f = Math.max(from, to);
            int t = Math.min(from, to);
            if (this.fragment.savedPositionA < 0) {
                this.fragment.savedPositionA = t;
            } else {
                this.fragment.savedPositionA = Math.min(this.fragment.savedPositionA, t);
            }
            if (this.fragment.savedPositionB < 0) {
                this.fragment.savedPositionB = f;
            } else {
                this.fragment.savedPositionB = Math.max(this.fragment.savedPositionB, f);
            }
        }
    }
}
