/*
 * Value key that pairs a contact name with a phone number for hash-based lookups. Either field may
 * be null, and two nulls compare equal.
 */
package com.android.contacts.calllog;

import android.text.TextUtils;

final class NumberPairKey {
    public final String number;
    public final String name;

    public NumberPairKey(String name, String number) {
        this.name = name;
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof NumberPairKey)) {
            return false;
        }
        NumberPairKey other = (NumberPairKey) o;
        if (TextUtils.equals(name, other.name) && TextUtils.equals(number, other.number)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int i = 0;
        int hashCode = name == null ? 0 : name.hashCode();
        if (number != null) {
            i = number.hashCode();
        }
        // XOR of the two string hashes, so swapping name and number gives the same hash; equals
        // still tells such keys apart.
        return hashCode ^ i;
    }
}
