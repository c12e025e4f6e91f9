/*
 * Click handler that finishes the option detail activity and then applies AnimationHelper's
 * transition 3 to it.
 */
package com.android.contacts.setting;

import android.view.View;

import com.android.contacts.util.AnimationHelper;

class OptionDetailCloseListener implements View.OnClickListener {

    final OptionDetailActivity activity;

    OptionDetailCloseListener(OptionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        AnimationHelper.applyActivityTransition(activity, 3);
    }
}
