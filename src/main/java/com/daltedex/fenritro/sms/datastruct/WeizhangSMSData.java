/*
 * Serializes a traffic-violation message to JSON. It requires a plate number and includes a date
 * only when one is present.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.List;
import java.util.Locale;

public class WeizhangSMSData extends SMSData {
    private String plateNum;
    private String provider;
    private String date;
    private List peccancyList;

    public WeizhangSMSData() {}

    public String getDate() { return date; }

    public String getPlateNum() { return plateNum; }

    public String getProvider() { return provider; }

    public void setDate(String date) { this.date = date; }

    public void setPlateNum(String plateNum) { this.plateNum = plateNum; }

    public void setProvider(String provider) { this.provider = provider; }

    @Override
    public String toJsonString() {
        String smsData = "{}";
        // Without a plate number, the result is "{}". Example: plate "A123" with no date gives
        // {"plate_number": "A123"} as sms_data.
        if (plateNum != null && !plateNum.isEmpty()) {
            String sms_data = String.format(Locale.CHINA, "{\"plate_number\": \"%s\"", plateNum);
            if (date != null && !date.isEmpty()) {
                sms_data += String.format(Locale.CHINA, ", \"date\": \"%s\"", date);
            }
            sms_data += "}";
            // The values are inserted as they are, without JSON escaping, so a quote inside
            // plateNum or date ends up in the output unchanged.
            smsData = String.format(Locale.CHINA,
                    "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}",
                    smsType, getVersion(), smsTime, sms_data);
        }
        return smsData;
    }
}
