/*
 * Runs the delete animation started by removeSelectedCalls and then commits the delete.
 * onSlideStart sets the fragment's deleting flag, which blocks cancel, and notifies the listener.
 * onSlideEnd swaps the surviving-rows cursor into the adapter, inflates the empty view once if no
 * rows remain, and starts CallLogDeleteTask with the adapter's selected ids.
 */
package com.android.contacts.calllog;

import android.database.MatrixCursor;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.SlideAnimationHelper;
import com.android.contacts.list.SlideListView;
import com.draberen.contacts.R;

import java.util.ArrayList;

class CallLogRemoveTask extends SlideAnimationHelper {
    final CallLogFragment fragment;
	private final MatrixCursor cursor;

    CallLogRemoveTask(CallLogFragment fragment1, SlideListView listView, MatrixCursor cursor1) {
        super(listView);
        fragment = fragment1;
		cursor = cursor1;
    }

    @Override
    public void onSlideStart() {
        fragment.deleting = true;
        fragment.listener.onDeleteStart();
    }

	@Override
	public void onSlideEnd() {
		fragment.listener.onDeleteEnd();
        // Without an adapter nothing is deleted and deleting is cleared here; with one, the flag
        // stays set when this method returns.
        if (fragment.adapter != null) {
            fragment.adapter.setCallCursor(cursor);
            if (cursor.getCount() == 0 && fragment.emptyView == null) {
                fragment.emptyStub.inflate();
                fragment.emptyView = (RelativeLayout)fragment.getView().findViewById(R.id.empty);

                if (fragment.isDetailMode) {
                    TextView emptyHint = (TextView) fragment.emptyView.findViewById(R.id.empty_secondary_hint);
                    emptyHint.setText(R.string.single_recentCalls_empty_secondary);
                }
                fragment.listView.setEmptyView(fragment.emptyView);
            }
            // The selected ids are read after the cursor swap; the selection itself has not been
            // cleared at this point.
            new CallLogDeleteTask(fragment, fragment.getActivity().getContentResolver()).execute(new ArrayList[] {
                fragment.adapter.getSelectedIds()
            });
        } else {
            fragment.deleting = false;
        }
	}
}
