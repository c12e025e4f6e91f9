/*
 * Parcelable creator for DialpadContact: createFromParcel delegates to the DialpadContact(Parcel)
 * constructor, and newArray returns a DialpadContact array of the requested size.
 */
package com.android.contacts.dialpad;

import android.os.Parcel;
import android.os.Parcelable;

class DialpadItemCreator implements Parcelable.Creator {
    DialpadItemCreator() {
    }

    public DialpadContact readItem(Parcel parcel) {
        return new DialpadContact(parcel);
    }

    public DialpadContact[] newItemArray(int i) {
        return new DialpadContact[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newItemArray(i);
    }
}
