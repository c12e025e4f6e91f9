/*
 * Serializes a list of train trips into a JSON string together with the shared message fields.
 * Each trip is a list of up to three strings, named number, date_time and seat by position. Empty
 * strings are left out.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.List;
import java.util.Locale;

public class TrainSMSData extends SMSData {
    List trainInfo; // number, date_time, seat

    public TrainSMSData() {

    }

    public void setTrainInfo(List trainTrip) {
        trainInfo = trainTrip;
    }

    @Override
    public String toJsonString() {
        String smsData = "{}";
        // The position in a trip selects the key, so a trip must have no more than three entries.
        String[] names = {"number", "date_time", "seat"};
        // need to check the size
        if (trainInfo != null && !trainInfo.isEmpty()) {
            String trainTripList = "[";
            for (Object trip: trainInfo) {
                String singleTrip = "{";
                for (int i = 0; i < ((List) trip).size(); ++i) {
                    // Empty fields are skipped. Example: ["G1", "", "2A"] gives {"number": "G1",
                    // "seat": "2A"}.
                    if (!((String) ((List) trip).get(i)).isEmpty()) {
                        singleTrip += "\"" + names[i] + "\": \"" + ((List) trip).get(i) + "\", ";
                    }
                }
                // This removes the trailing ", " left after the last field, then closes the
                // object.
                singleTrip = singleTrip.substring(0, singleTrip.length() - 2) + "}, ";
                trainTripList += singleTrip;
            }
            // The same trimming removes the separator after the last trip before closing the
            // array.
            trainTripList = trainTripList.substring(0, trainTripList.length() - 2) + "]";
            smsData = String.format(Locale.CHINA,
                    "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}",
                    smsType, getVersion(), smsTime, trainTripList);
        }
        // When the list is null or empty, the result is "{}" and no message fields are included.
        return smsData;
    }
}
