package com.android.contacts;

import android.content.Context;

import java.util.HashMap;

import mitara.app.contacts.phone.PhoneLocation;

/**
 * Process-wide cache of number locations, so lists look each number up once.
 */
public class ContactCache {
    private static ContactCache instance;
    private final HashMap<String, String> locations = new HashMap<String, String>();
    private final Context context;

    private ContactCache(Context context) {
        this.context = context;
    }

    public static synchronized ContactCache getInstance(Context context) {
        if (instance == null) {
            // Holds the application context so the process-wide instance never keeps an activity
            // alive.
            instance = new ContactCache(context.getApplicationContext());
        }
        return instance;
    }

    public static ContactCache getInstance() {
        return getInstance(ContactsApplication.getInstance());
    }

    /**
     * The lock is not held during the lookup, so two threads may look up one number at once and
     * the later put wins. Null locations are stored too, so a number that found nothing is not
     * looked up again.
     */
    public String lookupLocation(String number) {
        synchronized (locations) {
            if (locations.containsKey(number)) {
                return locations.get(number);
            }
        }
        String location = PhoneLocation.getCityNameByNumber(context, number);
        synchronized (locations) {
            locations.put(number, location);
        }
        return location;
    }
}
