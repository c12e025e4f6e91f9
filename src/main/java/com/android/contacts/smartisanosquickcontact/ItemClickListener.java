package com.android.contacts.smartisanosquickcontact;

import android.view.View;
import android.widget.AdapterView;

/**
 * In the group dialog a tap toggles the group (or opens "new group"); in a long action list it
 * acts like the button at that position.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final DialogActivity activity;

    ItemClickListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 6 is the group dialog; any other type treats the row as an action.
        if (this.activity.actionType == 6) {
            this.activity.toggleItem(position);
        } else {
            // The row position is used as an index into actions, so list rows must be in the same
            // order.
            new ButtonClickListener(this.activity, position).onClick(view);
        }
    }
}
