/*
 * One rating entry: a float score, a JSON parameter object and a type string.
 */
package com.daltedex.fenritro.communication;

import com.daltedex.phoneservice.ITracking;

import org.json.JSONObject;

public interface IGrade extends ITracking {
    public float getRating();

    public JSONObject getParams();

    public String getType();
}
