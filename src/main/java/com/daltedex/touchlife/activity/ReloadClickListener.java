/*
 * Click listener that calls requestData on the owning category activity each time the attached
 * view is clicked.
 */
package com.daltedex.touchlife.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final CategoryBaseActivity activity;

    ReloadClickListener(CategoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestData();
    }
}
