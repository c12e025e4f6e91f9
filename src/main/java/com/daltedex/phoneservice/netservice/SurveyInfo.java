package com.daltedex.phoneservice.netservice;

import com.daltedex.phoneservice.AbsSurveyInfo;

public class SurveyInfo extends AbsSurveyInfo {
    public SurveyInfo(String name, String classify) {
        mName = name;
        mClassify = classify;
    }
}
