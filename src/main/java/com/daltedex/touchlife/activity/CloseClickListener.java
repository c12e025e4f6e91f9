/*
 * Click listener that finishes the owning category activity, ignoring which view was clicked, so
 * any attached view closes it.
 */
package com.daltedex.touchlife.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CategoryBaseActivity activity;

    CloseClickListener(CategoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
