package com.daltedex.fenritro.net;

import com.daltedex.fenritro.communication.IUseageCallback;
import com.daltedex.fenritro.utils.UsageRecorderUtils;

import java.util.Map;

/** Hands the core's usage records to the SDK's usage recorder. */
public class UseageCallback implements IUseageCallback {
    @Override
    public void record(String eventCategory, String eventAction, Map eventValue) {
        // All three values pass through unchanged; the map is neither copied nor checked.
        UsageRecorderUtils.record(eventCategory, eventAction, eventValue);
    }

    @Override
    public void send() {
        UsageRecorderUtils.send();
    }
}
