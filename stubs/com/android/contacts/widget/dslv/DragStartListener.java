// Stand-in for the drag-sort ListView library's DragStartListener: told when a row starts to be dragged.
package com.android.contacts.widget.dslv;

public interface DragStartListener {
    void dragStart(int position);
}
