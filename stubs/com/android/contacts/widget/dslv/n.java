// Stand-in for the drag-sort ListView library's drag-start listener (shortened name "n").
package com.android.contacts.widget.dslv;

public interface n {
    void a(int position);
}
