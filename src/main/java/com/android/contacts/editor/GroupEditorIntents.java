package com.android.contacts.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;

/**
 * Remembers the account new contacts go to, and builds the system's "add account" intent.
 */
public class GroupEditorIntents {
    private static final String KEY_ACCOUNT_NAME = "ContactEditor.defaultAccountName";
    private static final String KEY_ACCOUNT_TYPE = "ContactEditor.defaultAccountType";
    private static final String KEY_DATA_SET = "ContactEditor.defaultDataSet";
    private static GroupEditorIntents instance;
    private final Context context;
    private ArrayList<String> accountTypes;

    private GroupEditorIntents(Context context) {
        // The application context is used because the instance outlives the activity that asks for
        // it.
        this.context = context.getApplicationContext();
    }

    /**
     * It is synchronized so two threads cannot each create an instance. The first caller's context
     * is the one kept.
     */
    public static synchronized GroupEditorIntents getInstance(Context context) {
        if (instance == null) {
            instance = new GroupEditorIntents(context);
        }
        return instance;
    }

    public static GroupEditorIntents from(Context context) {
        return getInstance(context);
    }

    /**
     * A null account forgets the default.
     */
    public void setDefaultAccount(AccountWithDataSet account) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (account == null) {
            // All three keys are removed together, so a partial account is never read back.
            editor.remove(KEY_ACCOUNT_NAME).remove(KEY_ACCOUNT_TYPE).remove(KEY_DATA_SET);
        } else {
            editor.putString(KEY_ACCOUNT_NAME, account.name).putString(KEY_ACCOUNT_TYPE, account.type)
                    .putString(KEY_DATA_SET, account.dataSet);
        }
        // apply() writes to disk in the background. getDefaultAccount still sees the change at
        // once.
        editor.apply();
    }

    public AccountWithDataSet getDefaultAccount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String name = prefs.getString(KEY_ACCOUNT_NAME, null);
        String type = prefs.getString(KEY_ACCOUNT_TYPE, null);
        // Both name and type are required. The data set may be null.
        return name == null || type == null ? null : new AccountWithDataSet(name, type, prefs.getString(KEY_DATA_SET, null));
    }

    public Intent createAddAccountIntent(ArrayList accountTypes) {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (accountTypes != null) {
            // The list must hold only Strings, or the copy into a String array throws.
            intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, (String[]) accountTypes.toArray(new String[accountTypes.size()]));
        }
        return intent;
    }

    public Intent withAccountTypes(ArrayList<String> accountTypes) {
        return createAddAccountIntent(accountTypes);
    }
}
