/*
 * Holds a list of flights, each itself a list of strings, and writes them as a JSON array of
 * objects inside the common sms_type/version/sms_time/sms_data envelope.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.List;
import java.util.Locale;

public class AirplaneSMSData extends SMSData {

    /**
     * Each element is cast to List and each of its entries to String; position i is written under
     * keys[i].
     */
    List airInfo;

    public List getAirInfo() {
        return airInfo;
    }

    public void setAirInfo(List airInfo) {
        this.airInfo = airInfo;
    }

    @Override
    public String toJsonString() {
        String jsonString = "{}";
        // Fixed order of field names; an inner list must not be longer than these 13 keys.
        String[] keys = {"name", "flight_number", "dep_date", "dep_code", "arr_code", "dep_city", "arr_city", "dep_airport", "arr_airport", "deptime_plan", "arrtime_plan", "board_time", "seat"};
        // A null or empty list gives "{}".
        if (airInfo != null && !airInfo.isEmpty()) {
            String infoString = "[";
            for (Object flightInfo : airInfo) {
                List thisFlight = (List) flightInfo;
                String flightString = "{";
                for (int i = 0; i < thisFlight.size(); i++) {
                    // Empty strings are skipped, e.g. ["A1", "", "X"] gives {"name": "A1",
                    // "dep_date": "X"}.
                    if (!((String) thisFlight.get(i)).isEmpty()) {
                        flightString += "\"" + keys[i] + "\": \"" + thisFlight.get(i) + "\", ";
                    }
                }
                // Drops the trailing comma and space left by the last field before closing the
                // object.
                flightString = flightString.substring(0, flightString.length() - 2) + "}, ";
                infoString += flightString;
            }
            // Same trimming for the array, removing the separator after the last flight.
            infoString = infoString.substring(0, infoString.length() - 2) + "]";
            jsonString = String.format(Locale.CHINA, "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}", this.smsType, this.getVersion(), this.smsTime, infoString);
        }
        return jsonString;
    }
}
