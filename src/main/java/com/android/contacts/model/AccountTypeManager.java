package com.android.contacts.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts on the device and their types; offered as the "contactAccountTypes" service.
 * The local account ("default", contacts.smartisan.default) is always there.
 */
public class AccountTypeManager {
    /**
     * Accounts of this type are listed like the local account and are editable.
     */
    public static final String ACCOUNT_TYPE = "com.draberen.account";
    private static AccountTypeManager instance;

    private final Context context;
    private final HashMap<AccountTypeWithDataSet, AccountType> accountTypes =
            new HashMap<AccountTypeWithDataSet, AccountType>();

    private AccountTypeManager(Context context) {
        this.context = context;
        FallbackAccountType local = new FallbackAccountType(FallbackAccountType.LOCAL_TYPE, null);
        local.titleRes = R.string.local_group;
        accountTypes.put(AccountTypeWithDataSet.get(local.accountType, null), local);
        accountTypes.put(AccountTypeWithDataSet.get(ACCOUNT_TYPE, null),
                new FallbackAccountType(ACCOUNT_TYPE, null));
    }

    /**
     * Keyed on the application context. A different one replaces the instance and rebuilds the
     * types.
     */
    public static synchronized AccountTypeManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new AccountTypeManager(appContext);
        }
        return instance;
    }

    /**
     * Always true because every type is built in the constructor.
     */
    public boolean isLoaded() {
        return true;
    }

    /** The local account first, then the device accounts of the types known here. */
    public List<AccountWithDataSet> getAccounts(boolean contactWritableOnly) {
        ArrayList<AccountWithDataSet> accounts = new ArrayList<AccountWithDataSet>();
        // The local account is always listed, even with contactWritableOnly, since its type is
        // editable.
        accounts.add(new AccountWithDataSet("default", FallbackAccountType.LOCAL_TYPE, null));
        for (Account account : AccountManager.get(context).getAccounts()) {
            // Device accounts whose type is not in the map are left out here, though
            // getAccountType would still describe them.
            AccountType type = accountTypes.get(AccountTypeWithDataSet.get(account.type, null));
            if (type != null && (!contactWritableOnly || type.isEditSupported())) {
                accounts.add(new AccountWithDataSet(account.name, account.type, null));
            }
        }
        return accounts;
    }

    public List<AccountWithDataSet> getGroupWritableAccounts() {
        ArrayList<AccountWithDataSet> accounts = new ArrayList<AccountWithDataSet>();
        for (AccountWithDataSet account : getAccounts(false)) {
            // Never null, so no null check is needed.
            if (getAccountType(account.type, account.dataSet).isGroupMembershipEditable()) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /** Never null: a type nobody describes gets a fallback type. */
    public AccountType getAccountType(String accountType, String dataSet) {
        AccountTypeWithDataSet key = AccountTypeWithDataSet.get(accountType, dataSet);
        AccountType type = accountTypes.get(key);
        if (type == null) {
            // Built on each call and not stored, so two calls give different objects.
            type = new FallbackAccountType(key.accountType, key.dataSet);
        }
        return type;
    }

    public Map<AccountTypeWithDataSet, AccountType> getInvitableAccountTypes() {
        // Always a new empty map.
        return new HashMap<AccountTypeWithDataSet, AccountType>();
    }
}
