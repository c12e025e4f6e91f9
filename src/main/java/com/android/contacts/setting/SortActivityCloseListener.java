/*
 * Click handler that finishes the sort and display options activity, without the transition that
 * the option detail close applies.
 */
package com.android.contacts.setting;

import android.view.View;

class SortActivityCloseListener implements View.OnClickListener {

    final SortAndDisplayOptionsActivity activity;
    SortActivityCloseListener(SortAndDisplayOptionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
