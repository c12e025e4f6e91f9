// Stand-in for the drag-sort ListView library's RemoveListener: told to remove the row at a position.
package com.android.contacts.widget.dslv;

public interface RemoveListener {
    void remove(int which);
}
