/*
 * Holds a code string and renders it as JSON inside the common envelope, or as "{}" when the code
 * is null or empty.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.Locale;

public class CodeSMSData extends SMSData {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toJsonString() {
        String jsonString = "{}";
        if (code != null && !code.isEmpty()) {
            // e.g. code "123" gives sms_data {"code": "123"}.
            jsonString = String.format(Locale.CHINA, "{\"code\": \"%s\"}", this.code);
            jsonString = String.format(Locale.CHINA, "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}", this.smsType, this.getVersion(), this.smsTime, jsonString);
        }
        return jsonString;
    }
}
