package com.android.providers.contacts;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

/**
 * The account of a raw contact copied from the phone; an account that is neither on the device
 * nor local is replaced by the default (local) account.
 */
public class SyncAccount {
    public static final String LOCAL_ACCOUNT_NAME = "default";
    public static final String LOCAL_ACCOUNT_TYPE = "contacts.smartisan.default";

    private final String name;
    private final String type;
    private final String dataSet;

    public SyncAccount(String name, String type, String dataSet) {
        this.name = name;
        this.type = type;
        this.dataSet = dataSet;
    }

    public static SyncAccount getDefaultAccount(Context context) {
        // Each call returns a new instance with a null data set.
        return new SyncAccount(LOCAL_ACCOUNT_NAME, LOCAL_ACCOUNT_TYPE, null);
    }

    /**
     * Only name and type are compared, so the data set plays no part. A null or empty array never
     * matches.
     */
    public boolean matchesAccounts(Account[] accounts) {
        if (accounts != null) {
            for (Account account : accounts) {
                if (TextUtils.equals(account.name, name) && TextUtils.equals(account.type, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both name and type must equal the local constants, so the default account always counts as
     * local.
     */
    public boolean isLocalOnly() {
        return TextUtils.equals(type, LOCAL_ACCOUNT_TYPE) && TextUtils.equals(name, LOCAL_ACCOUNT_NAME);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDataSet() {
        return dataSet;
    }
}
