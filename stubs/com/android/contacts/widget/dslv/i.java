// Stand-in for the drag-sort ListView library's drag listener (shortened name "i"): told while a dragged row passes other rows.
package com.android.contacts.widget.dslv;

public interface i {
    void a(int from, int to);
}
