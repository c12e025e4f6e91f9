// Stand-in for the drag-sort ListView library's CheckListener: rows checked by sliding over their check boxes.
package com.android.contacts.widget.dslv;

public interface CheckListener {
    boolean isItemChecked(int position);

    void onItemChecked(int position, boolean checked);
}
