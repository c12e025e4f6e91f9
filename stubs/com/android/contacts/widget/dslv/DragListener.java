// Stand-in for the drag-sort ListView library's DragListener: told while a dragged row passes other rows.
package com.android.contacts.widget.dslv;

public interface DragListener {
    void drag(int from, int to);
}
