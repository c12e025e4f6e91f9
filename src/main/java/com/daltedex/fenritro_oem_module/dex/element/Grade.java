/*
 * Holds one rating entry: a type label, a float rating, a JSONObject of extra parameters and a
 * tracking id, all fixed at construction; getParams returns that same JSONObject, so edits through
 * it change this grade.
 */
package com.daltedex.fenritro_oem_module.dex.element;

import com.daltedex.fenritro.communication.IGrade;

import org.json.JSONObject;

public class Grade implements IGrade {
    private String mType;
    private float mRating;
    private JSONObject mParams;
    private String mTrackingId;

    public Grade(String type, float rating, JSONObject params, String trackingId) {
        mType = type;
        mRating = rating;
        mParams = params;
        mTrackingId = trackingId;
    }

    @Override
    public JSONObject getParams() {
        return mParams;
    }

    @Override
    public float getRating() {
        return mRating;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }

    @Override
    public String getType() {
        return mType;
    }
}
