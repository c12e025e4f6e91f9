// Stand-in for the drag-sort ListView library's row wrapper: holds a list row as its first child while it can be dragged.
package com.android.contacts.widget.dslv;

import android.content.Context;
import android.widget.FrameLayout;

public class DragItemWrapper extends FrameLayout {
    public DragItemWrapper(Context context) {
        super(context);
    }
}
