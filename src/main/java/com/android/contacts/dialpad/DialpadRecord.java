/*
 * Holds one call record's id, number, hidden flag, call type, name and timestamp.
 */
package com.android.contacts.dialpad;

final class DialpadRecord {
    long id;
    String number;
    boolean hidden;
    int callType;
    String name;
    long timestamp;
}
