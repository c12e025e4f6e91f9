/*
 * Holds a name and a tracking number and renders them as JSON inside the common
 * sms_type/version/sms_time/sms_data envelope.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.Locale;

public class ExpressSMSData extends SMSData {

    private String number; // track_id
    private SMSExpressName name;

    public SMSExpressName getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setName(SMSExpressName name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toJsonString() {
        String jsonString = "{}";
        // Both fields are needed: a null name, or a null or empty number, yields "{}".
        if (this.name != null && this.number != null && !this.number.isEmpty()) {
            // The name is written through %s, i.e. its toString.
            jsonString = String.format(Locale.CHINA, "{\"name\": \"%s\", \"track_id\": \"%s\"}", this.name, this.number);
            jsonString = String.format(Locale.CHINA, "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}", this.smsType, this.getVersion(), this.smsTime, jsonString);
        }
        return jsonString;
    }
}
