/*
 * Saved view state that carries a picker's year, month and day through a Parcel, on top of the
 * superclass state.
 */
package com.android.contacts.datepicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class DatePickerSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator CREATOR;
    final int year;
    final int month;
    final int day;

    static {
        CREATOR = new SavedStateCreator();
    }

    DatePickerSavedState(final Parcelable parcelable, final int year, final int month, final int day) {
        super(parcelable);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Reads the three ints in the same order writeToParcel writes them, after the superclass part,
     * so the two methods must stay in step.
     */
    DatePickerSavedState(final Parcel parcel) {
        super(parcel);
        this.year = parcel.readInt();
        this.month = parcel.readInt();
        this.day = parcel.readInt();
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.year);
        parcel.writeInt(this.month);
        parcel.writeInt(this.day);
    }
}
