// Stand-in for the drag-sort ListView library's drop listener (shortened name "p"): the dragged row was dropped at a new position.
package com.android.contacts.widget.dslv;

public interface p {
    void a_(int from, int to);
}
