package com.daltedex.phoneservice;

/**
 * Subclasses fill the name and classify fields. Both stay null until set.
 */
public abstract class AbsSurveyInfo {
    protected String mName;
    protected String mClassify;

    public String getName() {
        return mName;
    }

    public String getClassify() {
        return mClassify;
    }
}
