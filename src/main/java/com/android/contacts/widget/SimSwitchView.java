package com.android.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import mitara.widget.DrawableRes;

/**
 * The dialpad's SIM switch: shows the SIM a call goes through; a tap switches to the other one.
 */
public class SimSwitchView extends ImageView implements View.OnClickListener {
    /**
     * 0 is the first SIM and 1 the second.
     */
    private int currentSim;

    public SimSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setCurrentSim(0);
    }

    public int getCurrentSim() {
        return currentSim;
    }

    public void setCurrentSim(int sim) {
        currentSim = sim;
        // Any value other than 1 shows the first SIM's icon.
        setImageResource(sim == 1 ? DrawableRes.sim_2 : DrawableRes.sim_1);
    }

    public void onClick(View v) {
        // 1 - x swaps 0 and 1.
        setCurrentSim(1 - currentSim);
    }
}
