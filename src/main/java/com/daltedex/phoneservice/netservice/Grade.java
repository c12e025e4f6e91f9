package com.daltedex.phoneservice.netservice;

import com.daltedex.phoneservice.AbsGrade;

import org.json.JSONObject;

public class Grade extends AbsGrade {
    public Grade(String type, float rating, JSONObject params) {
        mType = type;
        mRating = rating;
        mParams = params;
    }
}
