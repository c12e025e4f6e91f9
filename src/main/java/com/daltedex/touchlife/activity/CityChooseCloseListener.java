/*
 * Click listener that closes the owning city-choice activity by calling finish on it, whichever
 * view was clicked.
 */
package com.daltedex.touchlife.activity;

import android.view.View;

class CityChooseCloseListener implements View.OnClickListener{

    final CityChooseActivity activity;

    CityChooseCloseListener(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
