// Stand-in for the drag-sort ListView library's remove listener (shortened name "u").
package com.android.contacts.widget.dslv;

public interface u {
    void a(int which);
}
