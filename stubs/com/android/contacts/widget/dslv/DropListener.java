// Stand-in for the drag-sort ListView library's DropListener: the dragged row was dropped at a new position.
package com.android.contacts.widget.dslv;

public interface DropListener {
    void drop(int from, int to);
}
