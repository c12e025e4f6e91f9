/*
 * Holds a name and a list of coupons and renders them as JSON inside the common
 * sms_type/version/sms_time/sms_data envelope.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.List;
import java.util.Locale;

public class GroupSMSData extends SMSData {
    private SMSGroupName name;
    private List coupons;

    public List getCoupons() {
        return coupons;
    }

    public SMSGroupName getName() {
        return name;
    }

    public void setCoupons(List coupons) {
        this.coupons = coupons;
    }

    public void setName(SMSGroupName name) {
        this.name = name;
    }

    @Override
    public String toJsonString() {
        String jsonString = "{}";
        // Both a name and at least one coupon are required; a null or empty list yields "{}" even
        // when the name is set.
        if (this.name != null) {
            if (this.coupons != null && this.coupons.size() > 0) {
                // The first coupon is written bare and each later one is prefixed with a comma, so
                // two coupons A and B become ["A", "B"]. Each element is formatted with %s, i.e.
                // its toString.
                String couponsString = String.format(Locale.CHINA, "\"%s\"", this.coupons.get(0));
                for (int i = 1; i < this.coupons.size(); i++) {
                    couponsString += String.format(Locale.CHINA, ", \"%s\"", this.coupons.get(i));
                }
                couponsString = String.format(Locale.CHINA, "[%s]", couponsString);
                jsonString = String.format(Locale.CHINA, "{\"name\": \"%s\", \"coupons\": %s}", this.name, couponsString);
                jsonString = String.format(Locale.CHINA, "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}", this.smsType, this.getVersion(), this.smsTime, jsonString);
            }
        }
        return jsonString;
    }
}
