package com.android.contacts.model;

import android.text.TextUtils;

/**
 * Key of an account type: the type and its data set.
 */
public class AccountTypeWithDataSet {
    public final String accountType;
    public final String dataSet;

    private AccountTypeWithDataSet(String accountType, String dataSet) {
        // Empty strings become null, so "" and null make equal keys with equal hashes.
        this.accountType = TextUtils.isEmpty(accountType) ? null : accountType;
        this.dataSet = TextUtils.isEmpty(dataSet) ? null : dataSet;
    }

    /**
     * Returns a new instance each time; compare keys with equals, not ==.
     */
    public static AccountTypeWithDataSet get(String accountType, String dataSet) {
        return new AccountTypeWithDataSet(accountType, dataSet);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountTypeWithDataSet
                && TextUtils.equals(accountType, ((AccountTypeWithDataSet) o).accountType)
                && TextUtils.equals(dataSet, ((AccountTypeWithDataSet) o).dataSet);
    }

    @Override
    public int hashCode() {
        return (accountType == null ? 0 : accountType.hashCode()) * 31
                + (dataSet == null ? 0 : dataSet.hashCode());
    }
}
