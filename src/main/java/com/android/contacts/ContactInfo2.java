package com.android.contacts;

/**
 * What is known about a number: the caller-id name (or else its location) as label.
 */
public class ContactInfo2 {
    public String number;
    /**
     * One field serves both cases, so callers cannot tell a name from a location.
     */
    public String label;

    public ContactInfo2(String number, String label) {
        this.number = number;
        this.label = label;
    }
}
