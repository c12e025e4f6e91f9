package com.android.contacts.contract;

import android.provider.ContactsContract.CommonDataKinds.Event;

/**
 * Labels of event types.
 */
public class EventTypeUtils {
    public static int getLabelRes(Integer type) {
        // The result is a string resource id from the platform's Event type table.
        return Event.getTypeResource(type);
    }
}
