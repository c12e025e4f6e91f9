package com.android.contacts.model;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An account plus the data set its raw contacts are stored under.
 */
public class AccountWithDataSet extends Account {
    public final String dataSet;

    public AccountWithDataSet(String name, String type, String dataSet) {
        super(name, type);
        this.dataSet = TextUtils.isEmpty(dataSet) ? null : dataSet;
    }

    public AccountWithDataSet(Parcel in) {
        // Reads in the order writeToParcel wrote: the Account fields, then dataSet.
        super(in);
        this.dataSet = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(dataSet);
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs the same name, type and data set.
        return o instanceof AccountWithDataSet && super.equals(o)
                && TextUtils.equals(dataSet, ((AccountWithDataSet) o).dataSet);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (dataSet == null ? 0 : dataSet.hashCode());
    }

    public static final Parcelable.Creator<AccountWithDataSet> CREATOR = new Parcelable.Creator<AccountWithDataSet>() {
        public AccountWithDataSet createFromParcel(Parcel in) {
            return new AccountWithDataSet(in);
        }

        public AccountWithDataSet[] newArray(int size) {
            return new AccountWithDataSet[size];
        }
    };
}
