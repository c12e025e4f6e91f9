package com.daltedex.fenritro.lifeservice.element;

import java.io.Serializable;

/**
 * One step of a parcel: what happened and when; state 3 is signed for, -1 unknown.
 */
public class ExpressData implements Serializable {
    private String context;
    private String time;
    private int state;

    public ExpressData(String context, String time) {
        // The two-argument form records the state as -1, unknown.
        this(context, time, -1);
    }

    public ExpressData(String context, String time, int state) {
        this.context = context;
        this.time = time;
        this.state = state;
    }

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public int getState() {
        return state;
    }
}
