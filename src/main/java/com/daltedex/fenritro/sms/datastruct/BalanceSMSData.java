/*
 * Carries an operator balance or data-usage reading and renders it as JSON. The name is required,
 * and each other field is appended only when set. The result is then wrapped in the common
 * sms_type/version/sms_time/sms_data envelope.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.Locale;

public class BalanceSMSData extends SMSData {

    /**
     * Without a name, toJsonString returns "{}" whatever else is set.
     */
    private SMSOperatorName name;
    /**
     * Flags are written only when true, so false and unset look the same in the output.
     */
    private boolean needCharge;
    private boolean needFlow;
    private Float amount;
    /**
     * total, used, rest and over are written as flow_total, flow_used, flow_rest and flow_over,
     * each only when non-null.
     */
    private Float total;
    private Float used;
    private Float rest;
    private Float over;

    public Float getAmount() {
        return amount;
    }

    public SMSOperatorName getName() {
        return name;
    }

    public Float getOver() {
        return over;
    }

    public Float getRest() {
        return rest;
    }

    public Float getTotal() {
        return total;
    }

    public Float getUsed() {
        return used;
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public boolean isNeedFlow() {
        return needFlow;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setName(SMSOperatorName name) {
        this.name = name;
    }

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

    public void setNeedFlow(boolean needFlow) {
        this.needFlow = needFlow;
    }

    public void setOver(Float over) {
        this.over = over;
    }

    public void setRest(Float rest) {
        this.rest = rest;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public void setUsed(Float used) {
        this.used = used;
    }

    @Override
    public String toJsonString() {
        String jsonString = "{}";
        if (this.name != null) {
            // The name is formatted with %s, i.e. its toString. Locale.CHINA fixes the number
            // format, so %.2f rounds to two decimals with a dot, e.g. amount 12.5 becomes 12.50
            // and 0 is still written as 0.00.
            jsonString = String.format(Locale.CHINA, "{\"name\": \"%s\"", this.name);
            if (this.needCharge)
                jsonString += String.format(Locale.CHINA, ", \"need_charge\": %b", this.needCharge);
            if (this.needFlow)
                jsonString += String.format(Locale.CHINA, ", \"need_flow\": %b", this.needFlow);
            if (this.amount != null)
                jsonString += String.format(Locale.CHINA, ", \"amount\": %.2f", this.amount);
            if (this.total != null)
                jsonString += String.format(Locale.CHINA, ", \"flow_total\": %.2f", this.total);
            if (this.used != null)
                jsonString += String.format(Locale.CHINA, ", \"flow_used\": %.2f", this.used);
            if (this.rest != null)
                jsonString += String.format(Locale.CHINA, ", \"flow_rest\": %.2f", this.rest);
            if (this.over != null)
                jsonString += String.format(Locale.CHINA, ", \"flow_over\": %.2f", this.over);
            // Closes the data object before it is embedded as sms_data in the envelope, which
            // takes smsType, version and smsTime from SMSData.
            jsonString += "}";
            jsonString = String.format(Locale.CHINA, "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}", this.smsType, this.getVersion(), this.smsTime, jsonString);
        }
        return jsonString;
    }
}
