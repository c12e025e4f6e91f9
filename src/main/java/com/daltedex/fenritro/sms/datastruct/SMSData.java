package com.daltedex.fenritro.sms.datastruct;

import com.daltedex.fenritro.sms.util.SMSModelVersionUtil;

/**
 * Common part of every extracted SMS: its type and time. A bare SMSData writes "{}".
 */
public class SMSData {

    /**
     * NORMAL until a setter changes it.
     */
    protected SMSType smsType = SMSType.NORMAL;
    protected String smsTime;

    public SMSType getSmsType() {
        return smsType;
    }

    public String getSmsTime() {
        return smsTime;
    }

    /**
     * Always reports the WORD_VECTOR_NB model's version, whichever classifier produced the type.
     */
    public String getVersion() {
        return SMSModelVersionUtil.getSMSmodelVersion(SMSModelType.WORD_VECTOR_NB);
    }

    public void setSmsType(SMSType smsType) {
        this.smsType = smsType;
    }

    public void setSmsTime(String smsTime) {
        this.smsTime = smsTime;
    }

    public String toJsonString() {
        return "{}";
    }
}
