// Stand-in for the drag-sort ListView library's check listener (shortened name "s"): rows checked by sliding over their check boxes.
package com.android.contacts.widget.dslv;

public interface s {
    boolean a(int position);

    void a(int position, boolean checked);
}
