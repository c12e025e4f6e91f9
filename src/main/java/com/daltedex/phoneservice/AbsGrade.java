package com.daltedex.phoneservice;

import org.json.JSONObject;

/**
 * A rating of a given type, with its parameters as a JSON object held by reference.
 */
public abstract class AbsGrade implements ITracking {
    protected String mType;
    protected float mRating;
    protected JSONObject mParams;
    protected String mTrackingId;

    public String getType() {
        return mType;
    }

    public float getRating() {
        return mRating;
    }

    public JSONObject getParams() {
        return mParams;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }
}
