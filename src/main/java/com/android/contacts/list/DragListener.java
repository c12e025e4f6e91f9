package com.android.contacts.list;

import android.view.View;

/**
 * Follows the horizontal drag of one row in a {@link HorizontalScrollListView}.
 */
public interface DragListener {
    void onDragStarted(int startX, View view);

    void onDragEnded(View view);

    void onDragCancelled(View view);

    /**
     * offset is the row's new translationX, from 0 down to minus the open width.
     */
    void onDragMoved(View view, int axisIndex, int offset);
}
