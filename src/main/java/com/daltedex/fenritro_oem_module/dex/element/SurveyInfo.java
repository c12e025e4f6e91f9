/*
 * Holds a survey's name and classification as two strings set once at construction and returned
 * unchanged by the getters.
 */
package com.daltedex.fenritro_oem_module.dex.element;

import com.daltedex.fenritro.communication.ISurveyInfo;

public class SurveyInfo implements ISurveyInfo {
    private String mName;
    private String mClassify;

    public SurveyInfo(String name, String classify) {
        mName = name;
        mClassify = classify;
    }

    @Override
    public String getClassify() {
        return mClassify;
    }

    @Override
    public String getName() {
        return mName;
    }
}
