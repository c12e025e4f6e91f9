package com.android.contacts.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of DatePickerSavedState.
 */
class SavedStateCreator implements Parcelable.Creator<DatePickerSavedState> {

    @Override
    public DatePickerSavedState createFromParcel(final Parcel parcel) {
        // The parcel must be read back in the order the state's writeToParcel wrote it, so both
        // sides change together.
        return new DatePickerSavedState(parcel);
    }

    @Override
    public DatePickerSavedState[] newArray(final int size) {
        return new DatePickerSavedState[size];
    }
}
